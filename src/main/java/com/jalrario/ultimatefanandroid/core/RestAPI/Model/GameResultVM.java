/*
 * Serializable pair of a Game and a long match id, both final and fixed by the constructor, with
 * no setters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import java.io.Serializable;

public class GameResultVM implements Serializable {
    private final Game game;
    private final long optaMatchId;

    public GameResultVM(Game game, long optaMatchId) {
        this.game = game;
        this.optaMatchId = optaMatchId;
    }

    public Game getGame() {
        return game;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
