/*
 * Base for chat view models, giving subclasses a PartyVM for a party looked up by its raw id in
 * the shared default party storage.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat.viewmodels;

import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;

public class ChatMessageViewModel {

    protected PartyVM partyViewModel(PartyId partyId) {
        return new PartyVM(MultiplePartiesStorage.DEFAULT.getParty(partyId.getPartyId()));
    }
}
