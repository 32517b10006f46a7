/*
 * Callback contract for reporting that a password change has finished.
 */
package com.jalrario.ultimatefanandroid.registration.listeners;

public interface OnChangePasswordListener {
    void onPasswordChanged();
}
