/*
 * Event carrying an int contest id, fixed at construction and read via getContestId.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenContestFixturesScreenEvent {

    private final int contestId;

    public OpenContestFixturesScreenEvent(int contestId) {
        this.contestId = contestId;
    }

    public int getContestId() {
        return contestId;
    }
}
