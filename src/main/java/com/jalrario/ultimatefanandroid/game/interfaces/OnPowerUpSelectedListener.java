/*
 * Single-method callback that receives a power-up type as a string.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

public interface OnPowerUpSelectedListener {

    void onPowerUpSelected(String powerUpType);
}
