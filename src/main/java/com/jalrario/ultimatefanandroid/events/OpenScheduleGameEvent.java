/*
 * Event carrying a long match id and its MatchState. Both are final, and the id, stored as
 * optaMatchId, is read back through getMatchId.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;

public class OpenScheduleGameEvent {

    private final long optaMatchId;
    private final MatchState matchState;

    public OpenScheduleGameEvent(long optaMatchId, MatchState matchState) {
        this.optaMatchId = optaMatchId;
        this.matchState = matchState;
    }

    public long getMatchId() {
        return optaMatchId;
    }

    public MatchState getMatchState() {
        return matchState;
    }
}
