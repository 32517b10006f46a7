/*
 * Wraps one entry of the priority draft list, either a header carrying a position abbreviation or
 * a player pick; each constructor sets only its own field and leaves the other null.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;

public class PriorityDraftFootballerVM {
    private String headerFootballerPositionAbbrevation;
    private DraftFootballerPickVM footballerPickVM;

    public PriorityDraftFootballerVM(String cleanFootballerPositionAbbrevation) {
        this.headerFootballerPositionAbbrevation = cleanFootballerPositionAbbrevation;
    }

    public PriorityDraftFootballerVM(DraftFootballerPickVM footballerPickVM) {
        this.footballerPickVM = footballerPickVM;
    }

    public String getHeaderFootballerPositionAbbrevation() {
        return headerFootballerPositionAbbrevation;
    }

    public DraftFootballerPickVM getFootballerPickVM() {
        return footballerPickVM;
    }
}
