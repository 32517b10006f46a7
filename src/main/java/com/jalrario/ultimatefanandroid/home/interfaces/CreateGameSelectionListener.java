/*
 * Callback receiving which kind of game to create, PUBLIC_GAME or GROUP_GAME.
 */
package com.jalrario.ultimatefanandroid.home.interfaces;

public interface CreateGameSelectionListener {

    int PUBLIC_GAME = 0;
    int GROUP_GAME = 1;

    void onCreateGameTypeSelected(int gameType);
}
