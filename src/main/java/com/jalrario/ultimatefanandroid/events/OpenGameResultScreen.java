/*
 * Event carrying a game result view model plus a fromGame flag. Both fields are final and are set
 * only by the constructor.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameResultVM;

public class OpenGameResultScreen {

    private final GameResultVM result;
    private final boolean fromGame;

    public OpenGameResultScreen(GameResultVM result, boolean fromGame) {

        this.result = result;
        this.fromGame = fromGame;
    }

    public boolean isFromGame() {
        return fromGame;
    }

    public GameResultVM getResult() {
        return result;
    }
}
