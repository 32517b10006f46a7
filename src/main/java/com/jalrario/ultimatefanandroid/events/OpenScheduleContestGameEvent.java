/*
 * Event carrying a long match id, stored as optaMatchId but read through getMatchId.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenScheduleContestGameEvent {
    private final long optaMatchId;

    public OpenScheduleContestGameEvent(long optaMatchId) {
        this.optaMatchId = optaMatchId;
    }

    public long getMatchId() {
        return optaMatchId;
    }
}
