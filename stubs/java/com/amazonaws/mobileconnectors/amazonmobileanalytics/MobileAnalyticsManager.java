// Stand-in for AWS Mobile Analytics (not served; aws-android-sdk-core is real): one client per app
// id whose events are queued in memory and written to the log on submit.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MobileAnalyticsManager {

    private static final Map<String, MobileAnalyticsManager> INSTANCES = new HashMap<>();

    private final EventClient eventClient = new EventClient();
    private final SessionClient sessionClient = new SessionClient();

    private MobileAnalyticsManager() {
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
                                                                         String identityPoolId)
            throws InitializationException {
        MobileAnalyticsManager manager = INSTANCES.get(appId);
        if (manager == null) {
            Timber.d("MobileAnalytics client for app %s (pool %s)", appId, identityPoolId);
            manager = new MobileAnalyticsManager();
            INSTANCES.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
