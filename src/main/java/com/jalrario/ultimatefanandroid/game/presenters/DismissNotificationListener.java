/*
 * Callback a presenter calls to ask its host to dismiss a dialog; LineupsUnavailablePresenter
 * calls it after either button.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

public interface DismissNotificationListener {

    void notifyDismiss();

}
