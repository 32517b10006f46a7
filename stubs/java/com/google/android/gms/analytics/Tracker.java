// Stand-in for a Google Analytics tracker (not served): hits are written to the log, nothing is
// sent.
package com.google.android.gms.analytics;

import java.util.Map;

import timber.log.Timber;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Timber.d("GA %s screen %s hit %s", trackingId, screenName, hit);
    }
}
