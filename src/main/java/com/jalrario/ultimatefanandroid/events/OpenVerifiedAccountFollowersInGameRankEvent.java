/*
 * Event carrying a long user id and a long match id, both final. Because both are long, swapping
 * the constructor arguments still compiles.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenVerifiedAccountFollowersInGameRankEvent {

    private final long userId;
    private final long optaMatchId;

    public OpenVerifiedAccountFollowersInGameRankEvent(long userId, long optaMatchId) {
        this.userId = userId;
        this.optaMatchId = optaMatchId;
    }

    public long getUserId() {
        return userId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
