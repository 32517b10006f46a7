package com.jalrario.ultimatefanandroid.home.ads;

/**
 * Mediator/presenter for admost sdk, sits between sdk and activity directly
 * implementing SDK
 *
 */
public interface AdmostMediator {

    /**
     * Reports whether a rewarded video is loaded and can be shown now.
     */
    boolean isAdmostVideoAdReady();

    void setAdmostEventListener(AdmostPresenter.AdmostEventListener admostEventListener);

    void showAdmostVideoAd();

    void showAdmostInterstitial();

}
