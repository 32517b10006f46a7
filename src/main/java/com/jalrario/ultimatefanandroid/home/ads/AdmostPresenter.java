/*
 * Wraps the AdMost SDK as one shared presenter that owns one rewarded-video ad and one
 * interstitial. Both ads are built against the activity passed to init, so init must run before
 * isVideoReady or showInterstitial. SDK callbacks from each ad's AdMostAdListener become calls on
 * the single AdmostEventListener, which views replace with setEventListener. The video ad is
 * created lazily by isVideoReady and reloaded after every dismiss or completion, while the
 * interstitial is rebuilt on every showInterstitial call. A reward that completes while no
 * listener is attached is remembered and replayed to the next listener.
 */
package com.jalrario.ultimatefanandroid.home.ads;

import admost.sdk.AdMostInterstitial;
import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;

import timber.log.Timber;

/**
 * Presenter to handle all the logic around the AdMost ad network SDK. Present singleton instance
 * to facilitate multiple views requiring ad data.
 */
public enum AdmostPresenter {
    /**
     * The only constant, so every view shares one process-wide presenter and its ad state.
     */
    DEFAULT;

    /**
     * Each call site below checks this listener for null, so an event is dropped when no listener
     * is set, except a video reward, which is held until one is set.
     */
    public interface AdmostEventListener {
        void onAdmostInterstitialAvailabilityChanged(boolean isAvailable, String network);

        void onAdmostVideoAdAvailabilityChanged(boolean isAvailable, String network);

        void onAdmostVideoAdRewarded(String network);

        void onAdmostInterstitialShown();

        void onAdmostInterstitialClosed();
    }

    private Activity activity;
    private AdmostEventListener eventListener;
    private AdMostInterstitial videoReward;
    private AdMostInterstitial interstitial;

    /**
     * Set when a video completes with no listener attached and cleared once setEventListener
     * delivers the reward, so a held reward is delivered at most once.
     */
    private boolean pendingVideoReward;

    public void init(final Activity activity) {
        String appVersionId = "YOUR_ADMOST_APP_ID";

        AdMostConfiguration.Builder builder = new AdMostConfiguration.Builder(activity, appVersionId);

        AdMost.getInstance().init(builder.build());

        // A switch to a different activity is only logged; the SDK is initialised again in either
        // case, and ads created afterwards use the new activity.
        if (this.activity != null && activity != this.activity) {
            Timber.d("admost reinitialization");
        }

        this.activity = activity;
    }

    public void setEventListener(AdmostEventListener eventListener) {
        Timber.d("admost setEventListener: " + eventListener);
        this.eventListener = eventListener;

        // deliver a reward earned while no listener was attached
        if (pendingVideoReward && eventListener != null) {
            Timber.d("admost rewarding pending");
            // The network name from the original completion is not stored, so the replayed reward
            // reports an empty network.
            eventListener.onAdmostVideoAdRewarded("");
            pendingVideoReward = false;
        }
    }

    /**
     * The first call only creates the ad and starts a load, so it always returns false;
     * onAdmostVideoAdAvailabilityChanged later reports when the ad becomes ready.
     */
    public boolean isVideoReady() {
        if (videoReward != null) {
            Timber.d("admost isVideoReady videoReward.isLoaded: " + videoReward.isLoaded() + " isLoading: " + videoReward.isLoading());
            // A new load starts only when the ad is neither loaded nor loading, so repeated
            // polling does not stack requests.
            if (!videoReward.isLoaded() && !videoReward.isLoading()) {
                videoReward.refreshAd(false);
            }
            return videoReward.isLoaded();
        } else {
            String zoneId = "YOUR_ADMOST_VIDEO_ZONE_ID";

            AdMostAdListener admostAdListener = new AdMostAdListener() {
                @Override
                public void onReady(String s, int i) {
                    Timber.d("admost onReady network: " + s);
                    if (eventListener != null) eventListener.onAdmostVideoAdAvailabilityChanged(true, s);
                }

                @Override
                public void onFail(int i) {
                    Timber.d("admost onFail errorCode: " + i);
                    if (eventListener != null) eventListener.onAdmostVideoAdAvailabilityChanged(false, null);
                }

                @Override
                public void onDismiss(String s) {
                    Timber.d("admost onDismiss message: " + s);
                    // Dismissing before completion gives no reward, but the next ad is still
                    // queued.
                    videoReward.refreshAd(false);
                    // not rewarded
                }

                @Override
                public void onComplete(String s) {
                    Timber.d("admost onComplete network: " + s + ", eventListener: " + eventListener);
                    if (eventListener != null) {
                        eventListener.onAdmostVideoAdRewarded(s);
                    } else {
                        pendingVideoReward = true;
                    }
                    videoReward.refreshAd(false);
                }

                @Override
                public void onShown(String s) {
                    Timber.d("admost onShown network: " + s);
                }

                @Override
                public void onClicked(String s) {
                    Timber.d("admost onClicked s: " + s);
                }
            };

            videoReward = new AdMostInterstitial(activity, zoneId, admostAdListener);
            videoReward.refreshAd(false);
            return false;
        }
    }

    public void showVideoAd() {
        // Expects isVideoReady to have created videoReward first.
        videoReward.show();
    }

    /**
     * Destroys any previous interstitial before replacing it, then asks the SDK to load the new
     * one; readiness, show and close then arrive through this listener.
     */
    private void initializeInterstitial() {
        String zoneId = "YOUR_ADMOST_INTERSTITIAL_ZONE_ID";

        AdMostAdListener admostAdListener = new AdMostAdListener() {
            @Override
            public void onReady(String network, int i) {
                Timber.d("admost interstitial onReady network: " + network);
                if (eventListener != null) eventListener.onAdmostInterstitialAvailabilityChanged(true, network);
            }

            @Override
            public void onFail(int i) {
                Timber.d("admost interstitial onFail: " + i);
            }

            @Override
            public void onDismiss(String network) {
                Timber.d("admost interstitial onDismiss network: " + network);
                if (eventListener != null) {
                    eventListener.onAdmostInterstitialClosed();
                }
                // Each interstitial is used once, and the next showInterstitial builds a fresh
                // one.
                interstitial.destroy();
            }

            @Override
            public void onComplete(String network) {
                Timber.d("admost interstitial onComplete network: " + network);
            }

            @Override
            public void onShown(String network) {
                Timber.d("admost interstitial onShown network: " + network);
                if (eventListener != null) {
                    eventListener.onAdmostInterstitialShown();
                }
            }

            @Override
            public void onClicked(String s) {
            }
        };

        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = new AdMostInterstitial(activity, zoneId, admostAdListener);
        interstitial.refreshAd(true);
    }

    public void showInterstitial() {
        Timber.d("admost interstitial showInterstitial: " + interstitial);
        // Does not call show here; it only rebuilds and reloads the interstitial through
        // initializeInterstitial.
        initializeInterstitial();
    }

}
