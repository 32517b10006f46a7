/*
 * Callback contract that receives a time value, as a string, whenever it changes.
 */
package com.jalrario.ultimatefanandroid.game;

public interface OnUpdateTimeChanged {
    void updateTimeChanged(String time);
}
