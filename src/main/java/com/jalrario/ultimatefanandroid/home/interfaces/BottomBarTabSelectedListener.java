/*
 * Callback that receives the index of a selected bottom bar tab.
 */
package com.jalrario.ultimatefanandroid.home.interfaces;

public interface BottomBarTabSelectedListener {
    void onBottomBarTabSelected(int tabIndex);
}
