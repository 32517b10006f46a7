// Stand-in for the AWS Mobile Analytics session client (not served): tracks whether the session
// is paused and logs the changes.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import timber.log.Timber;

public class SessionClient {

    private boolean paused;

    SessionClient() {
    }

    public synchronized void pauseSession() {
        paused = true;
        Timber.d("MobileAnalytics session paused");
    }

    public synchronized void resumeSession() {
        if (paused) {
            Timber.d("MobileAnalytics session resumed");
        }
        paused = false;
    }
}
