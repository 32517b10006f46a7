/*
 * Event carrying a long match id and a list of draft footballer picks. The list reference is
 * stored and returned as given, not copied. Later changes made to it by the sender are visible to
 * any reader of getFootballerPicks.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;

import java.util.List;

public class OpenPriorityDraftingOrderScreen {

    private final long optaMatchId;
    private final List<DraftFootballerPickVM> footballerPicks;


    public OpenPriorityDraftingOrderScreen(long optaMatchId, List<DraftFootballerPickVM> footballerPicks) {
        this.optaMatchId = optaMatchId;
        this.footballerPicks = footballerPicks;
    }

    public List<DraftFootballerPickVM> getFootballerPicks() {
        return footballerPicks;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
