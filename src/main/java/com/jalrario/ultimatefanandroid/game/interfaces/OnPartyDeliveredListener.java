/*
 * Single-method callback that receives a PartyExtended object.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;

public interface OnPartyDeliveredListener {
    void onPartyDeliver(PartyExtended party);
}
