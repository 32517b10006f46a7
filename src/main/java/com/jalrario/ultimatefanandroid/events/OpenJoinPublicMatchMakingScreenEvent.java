/*
 * Event carrying one long match id (optaMatchId), set in the constructor and read by
 * getOptaMatchId.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenJoinPublicMatchMakingScreenEvent {

    private long optaMatchId;

    public OpenJoinPublicMatchMakingScreenEvent(long optaMatchId) {
        this.optaMatchId = optaMatchId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
