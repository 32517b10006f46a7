/*
 * Event carrying one contest view model. The field is named contestListItem, but the getter is
 * getContestItem and returns that same object.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.Domain.contest.ContestViewModel;

public class OpenContestDetailScreenEvent {

    private final ContestViewModel contestListItem;

    public OpenContestDetailScreenEvent(ContestViewModel contestListItem) {
        this.contestListItem = contestListItem;
    }

    public ContestViewModel getContestItem() {
        return contestListItem;
    }
}
