/*
 * Callback contract that receives a parties container whenever a parties object or the party
 * collection changes.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.listeners;

import com.jalrario.ultimatefanandroid.events.BasicPartiesContainer;

public interface OnPartiesChangedListener {

    void onPartiesObjectChanged(BasicPartiesContainer partiesContainer);
    void onPartyCollectionChanged(BasicPartiesContainer partiesContainer);
}
