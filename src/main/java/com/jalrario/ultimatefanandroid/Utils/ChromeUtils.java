package com.jalrario.ultimatefanandroid.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

import timber.log.Timber;

public class ChromeUtils {

    /**
     * The Custom Tabs protocol key. Its presence, even with a null session, asks a supporting
     * browser such as Chrome to open the page as a custom tab inside the app's task.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";

    /**
     * Opens the url in a custom tab where the browser supports it, and as an ordinary browser page
     * otherwise.
     */
    public static void startChromeCustomTab(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        BundleCompat.putBinder(extras, EXTRA_CUSTOM_TABS_SESSION, (IBinder) null);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No browser to open " + url);
        }
    }
}
