// Stand-in for the AdMost SDK entry point (not served): init only logs the configuration; ads
// are served locally by AdMostInterstitial.
package admost.sdk.base;

import timber.log.Timber;

public final class AdMost {

    private static final AdMost INSTANCE = new AdMost();

    private AdMost() {
    }

    public static AdMost getInstance() {
        return INSTANCE;
    }

    public void init(AdMostConfiguration configuration) {
        Timber.d("AdMost init app %s", configuration.appId);
    }
}
