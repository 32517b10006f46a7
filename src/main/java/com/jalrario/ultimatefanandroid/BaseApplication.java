package com.jalrario.ultimatefanandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.jalrario.ultimatefanandroid.core.API.Utils.JsonParser;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;

import timber.log.Timber;

/**
 * Sets up the process-wide services in the order they depend on each other, and tracks whether any
 * activity of the app is in the foreground.
 */
public class BaseApplication extends Application {

    private static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    private static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
    private static final String GOOGLE_ANALYTICS_TRACKING_ID = "YOUR_GA_TRACKING_ID";

    private static Context context;
    private static JsonParser jsonParser;
    /**
     * Activities between onResume and onPause. Counting rather than a flag keeps the app visible
     * while one activity pauses before the next one resumes.
     */
    private static int resumedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Analytics reads this context when it is first touched, so it is set before anything else.
        context = getApplicationContext();
        Timber.plant(new Timber.DebugTree());

        jsonParser = new JsonParser();
        VolleyNetworking.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // The push topic manager reads the Parse installation's channels while it is built, so
        // Parse must be ready before PushNotificationSessionChannelManager is first used.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(PARSE_APPLICATION_ID)
                .clientKey(PARSE_CLIENT_KEY)
                .server(VersionManager.SERVER_URL + "parse/")
                .build());

        registerActivityLifecycleCallbacks(new VisibilityTracker());

        Analytics.DEFAULT.init(GoogleAnalytics.getInstance(this).newTracker(GOOGLE_ANALYTICS_TRACKING_ID));
        AdjustFactory.setBaseUrl(VersionManager.ADJUST_URL);
        Adjust.onCreate(new AdjustConfig(this, VersionManager.ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION));
        PushNotificationSessionChannelManager.MANAGER.init(this);
        DynamicLocalisationHelper.DEFAULT.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static JsonParser getJsonParesr() {
        return jsonParser;
    }

    public static boolean isActivityVisible() {
        return resumedActivities > 0;
    }

    private static class VisibilityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivities++;
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities--;
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
