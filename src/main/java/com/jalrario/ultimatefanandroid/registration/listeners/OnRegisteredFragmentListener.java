/*
 * Callback contract for the forgot-password and successful-registration events.
 */
package com.jalrario.ultimatefanandroid.registration.listeners;

public interface OnRegisteredFragmentListener {
    void onForgotPassword(String email);
    void onSuccessRegister(String account, String password);
}
