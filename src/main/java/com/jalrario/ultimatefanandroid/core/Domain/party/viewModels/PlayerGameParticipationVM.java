/*
 * Pairs a player view model with an integer score; the fields are public and are also exposed
 * through getters.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

public class PlayerGameParticipationVM
{
    public PlayerViewModel playerVM;
    public int score;


    public PlayerGameParticipationVM(PlayerViewModel playerVM, int score)
    {
        this.playerVM = playerVM;
        this.score = score;
    }

    public PlayerViewModel getPlayerVM()
    {
        return playerVM;
    }

    public int getScore()
    {
        return score;
    }
}
