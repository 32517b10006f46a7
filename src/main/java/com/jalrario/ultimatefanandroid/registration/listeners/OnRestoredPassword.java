/*
 * Callback contract for reporting that a new password was sent.
 */
package com.jalrario.ultimatefanandroid.registration.listeners;

public interface OnRestoredPassword {
    void onNewPasswordSend();
}
