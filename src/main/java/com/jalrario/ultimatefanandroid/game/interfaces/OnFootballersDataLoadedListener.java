/*
 * Argument-free callback meant to signal that footballer data has loaded.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

public interface OnFootballersDataLoadedListener {
    void onFootballerDataLoaded();
}
