/*
 * Lists what the presenter needs from its screen: a context, plus showing and hiding the progress
 * bar and the save button.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter;

import android.content.Context;

public interface NotificationsPreferenceView {

    Context getViewContext();

    void showProgress();
    void hideProgress();
    void showSaveBTN();
    void hideSaveBTN();
}
