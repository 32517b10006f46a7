/*
 * Single-method callback that is handed a party id as a string.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

public interface OnCurrentPartyChanged {
    void currentPartyChanged(String partyId);
}
