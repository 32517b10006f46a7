// Stand-in for an AdMost interstitial / rewarded zone (not served): an ad "loads" at once, and when
// shown it finishes at once as a fully watched ad (shown, complete, dismiss).
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import admost.sdk.listener.AdMostAdListener;
import timber.log.Timber;

public class AdMostInterstitial {

    /**
     * The network name reported in callbacks.
     */
    static final String NETWORK = "local";

    private final String zoneId;
    private final AdMostAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean loading;
    private boolean loaded;
    private boolean destroyed;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    /**
     * Starts loading unless a load is running or an ad is ready. The ad is ready on the next turn
     * of the main looper (onReady); with autoShow it is then shown straight away.
     */
    public void refreshAd(final boolean autoShow) {
        if (destroyed || loading) {
            return;
        }
        if (loaded) {
            if (autoShow) {
                show();
            }
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) {
                    return;
                }
                loaded = true;
                listener.onReady(NETWORK, 0);
                if (autoShow) {
                    show();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Shows the ready ad, which ends at once as fully watched: onShown, onComplete, onDismiss. An ad
     * that is not ready is not shown.
     */
    public void show() {
        if (destroyed || !loaded) {
            Timber.d("AdMost zone %s: no ad ready to show", zoneId);
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                listener.onShown(NETWORK);
                listener.onComplete(NETWORK);
                listener.onDismiss(NETWORK);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        loading = false;
        handler.removeCallbacksAndMessages(null);
    }
}
