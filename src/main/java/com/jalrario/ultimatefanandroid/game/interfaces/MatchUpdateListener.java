/*
 * Callback interface that receives an updated Match.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;

public interface MatchUpdateListener {
    void onMatchUpdate(Match matchVM);
}
