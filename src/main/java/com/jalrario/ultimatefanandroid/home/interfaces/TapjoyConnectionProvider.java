/*
 * Lets a caller register the listener told about the Tapjoy connection.
 */
package com.jalrario.ultimatefanandroid.home.interfaces;

public interface TapjoyConnectionProvider {
    void setTapjoyConnectedListener(TapjoyConnectionListener tapjoyConnectedListener);
}
