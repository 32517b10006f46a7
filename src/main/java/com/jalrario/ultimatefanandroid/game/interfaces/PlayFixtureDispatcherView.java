/*
 * View contract with one setter that takes an Opta match id as a long.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

public interface PlayFixtureDispatcherView {
    void setOptaMatchId(long optaMatchId);
}
