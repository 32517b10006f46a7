/*
 * Maps a GameDraftVM queue entry to the picture, name, draft turn, user id and game that
 * DraftQueueAdapter.QueueWrapper asks for. It is abstract, so it is used through a subclass.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameDraftVM;

public abstract class DefaultGameViewModelWrapper extends DraftQueueAdapter.QueueWrapper<GameDraftVM> {

    /**
     * Returns null when the entry has no user profile, so a caller must accept a null picture;
     * getUserName below does the same for the name.
     */
    @Override public String getProfilePictrue(GameDraftVM gameDraftVM) {
        if (gameDraftVM.getUserProfile() != null) {
            return gameDraftVM.getUserProfile().getDisplayPicture();
        }
        return null;
    }

    @Override public String getUserName(GameDraftVM gameDraftVM) {
        if (gameDraftVM.getUserProfile() != null) {
            return gameDraftVM.getUserProfile().getDisplayName();
        }
        return null;
    }

    @Override public boolean isTurnToPick(GameDraftVM gameDraftVM) {
        return gameDraftVM.isTurnToDraft();
    }

    /**
     * Takes the id from the entry's game, not from the profile, so it works even when the profile
     * is absent.
     */
    @Override public long getUserId(GameDraftVM gameDraftVM) {
        return gameDraftVM.getGame()
                .getUserId();
    }

    @Override public Game getGame(GameDraftVM gameDraftVM) {
        return gameDraftVM.getGame();
    }

}
