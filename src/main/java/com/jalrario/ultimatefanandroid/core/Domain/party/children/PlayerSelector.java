/*
 * Groups a game view model, a flag saying whether it is this user's turn, and a player view model,
 * all set together in the constructor. The turn flag is a Boolean, so it can be null as well as
 * true or false. The player view model has no accessor.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.GameViewModel;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.PlayerViewModel;

public class PlayerSelector {
    private GameViewModel mGameViewModel;
    private Boolean mIsTurn;
    private PlayerViewModel mPlayerViewModel;

    public GameViewModel getGameViewModel() {
        return mGameViewModel;
    }

    public void setGameViewModel(GameViewModel gameViewModel) {
        this.mGameViewModel = gameViewModel;
    }

    public Boolean getIsTurn() {
        return mIsTurn;
    }

    public void setIsTurn(Boolean isTurn) {
        this.mIsTurn = isTurn;
    }

    public PlayerSelector(GameViewModel gameViewModel, Boolean isTurn, PlayerViewModel playerViewModel){
        mGameViewModel = gameViewModel;
        mIsTurn = isTurn;
        mPlayerViewModel = playerViewModel;
    }
}
