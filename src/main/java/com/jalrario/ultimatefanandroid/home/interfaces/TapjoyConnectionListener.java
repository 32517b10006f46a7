/*
 * Callback invoked once a Tapjoy connection is reported as established.
 */
package com.jalrario.ultimatefanandroid.home.interfaces;

public interface TapjoyConnectionListener {
    void onTapjoyConnected();
}
