/*
 * Callbacks the pre-draft presenter uses to push the game list, recomputed view model, and
 * outcomes of the countdown and join-public requests.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PreDraftGameVM;

import java.util.List;

public interface PreDraftRoomView {
    /**
     * Called from init and after each profile arrives, with the presenter's same list instance.
     */
    void onGamesChanged(List<PreDraftGameVM> games);
    void onViewModelChanged(PreDraftRoomPresenter.PreDraftRoomViewModel vm);
    void onPrivatePartyDraftCountdownStarted();
    void onPrivatePartyDraftCountdownStartError(String msg);
    void onJoinPublicGameFromPrivateParty();
    void onJoinPublicGameFromPrivatePartyError(String msg);
}
