// Stand-in for the Crashlytics SDK (not served): non-fatal reports go to the log instead of a
// crash-reporting server.
package com.crashlytics.android;

import timber.log.Timber;

public final class Crashlytics {

    private Crashlytics() {
    }

    /**
     * Records a non-fatal problem. Nothing is thrown and nothing leaves the device.
     */
    public static void logException(Throwable throwable) {
        Timber.w(throwable, "Crashlytics non-fatal");
    }
}
