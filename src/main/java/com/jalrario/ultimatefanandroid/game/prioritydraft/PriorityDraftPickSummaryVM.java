/*
 * Holds the data for one row of the priority pick summary: a queued pick with its order, the
 * footballer it names, and optionally a signing set later.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;

public class PriorityDraftPickSummaryVM {

    private final PriorityDraftQueuePickModel priorityDraftQueuePickModel;
    private final Footballer footballer;
    /**
     * This is the only mutable field. It stays null until setFootballerSigning is called, and
     * PriorityDraftSummaryAdapter passes it to the jersey view.
     */
    private FootballerSigning footballerSigning;

    public PriorityDraftPickSummaryVM(PriorityDraftQueuePickModel pickModel, Footballer footballer) {
        priorityDraftQueuePickModel = pickModel;
        this.footballer = footballer;
    }

    public void setFootballerSigning(FootballerSigning footballerSigning) {
        this.footballerSigning = footballerSigning;
    }

    public PriorityDraftQueuePickModel getPriorityDraftQueuePickModel() {
        return priorityDraftQueuePickModel;
    }

    public Footballer getFootballer() {
        return footballer;
    }

    public FootballerSigning getFootballerSigning() {
        return footballerSigning;
    }
}
