/*
 * Contract for views that render themselves from one Match.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;

public interface MatchDependantView {
    void setMatch(Match match);
}
