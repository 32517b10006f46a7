package com.jalrario.ultimatefanandroid.game.predraft;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameDraftVM;

import java.util.List;

/**
 * Receives the current draft games and the pick time remaining, already multiplied by 1000.
 */
public interface DraftView {
    void onGamesChanged(List<GameDraftVM> gamesDraft, long time);
}
