/*
 * Notified whenever the side bar is shown or hidden.
 */
package com.jalrario.ultimatefanandroid.interfaces;

public interface OnSideBarEventListener {
    public void onSideBarVisibilityChange(boolean visibility);
}
