/*
 * Serializable wrapper around a contest list item. It adds whether the current user takes part,
 * their participant record and a participant count, each left null until set, and checks whether
 * the contest is running now.
 */
package com.jalrario.ultimatefanandroid.core.Domain.contest;

import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;

import java.io.Serializable;

public class ContestViewModel implements Serializable {

    private final ContestListItem contestListItem;
    private ContestParticipant contestParticipant;
    /**
     * Null means not yet known; setUserParticipant or setParticipant turns it into true or false.
     */
    private Boolean participant = null;
    private Integer participantsCount = null;

    public ContestViewModel(ContestListItem contestListItem) {
        this.contestListItem = contestListItem;
    }

    public ContestListItem getContestListItem() {
        return contestListItem;
    }

    /**
     * Derives the flag from the argument: a null participant gives false, and any other gives
     * true.
     */
    public void setUserParticipant(ContestParticipant contestParticipant) {
        this.participant = contestParticipant != null;
        this.contestParticipant = contestParticipant;
    }

    public Boolean isParticipant() {
        return participant;
    }

    public void setParticipant(boolean participant) {
        this.participant = participant;
    }

    public ContestParticipant getContestParticipant() {
        return contestParticipant;
    }

    /**
     * Changes only the record; the participant flag keeps its value.
     */
    public void setContestParticipant(ContestParticipant contestParticipant) {
        this.contestParticipant = contestParticipant;
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public Boolean getParticipant() {
        return participant;
    }

    public Integer getParticipantsCount() {
        return participantsCount;
    }

    /**
     * True only strictly between the item's start and end dates, both compared with the current
     * time.
     */
    public boolean isContestActive() {
        return contestListItem.getFromDt().isBeforeNow() && contestListItem.getToDt().isAfterNow();
    }
}
