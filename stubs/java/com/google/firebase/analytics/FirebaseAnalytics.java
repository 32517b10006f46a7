// Stand-in for Firebase Analytics (needs Google's servers): events, user id and user properties
// are only written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import timber.log.Timber;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Timber.d("FirebaseAnalytics event %s %s", name, params);
    }

    public void setUserId(String id) {
        Timber.d("FirebaseAnalytics user id %s", id);
    }

    public void setUserProperty(String name, String value) {
        Timber.d("FirebaseAnalytics user property %s = %s", name, value);
    }
}
