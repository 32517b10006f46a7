/*
 * Collects one game's share of party data: the picks belonging to the game, their summed score,
 * and the game's used and active power-ups as supplied by PartyVM.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;

import java.util.ArrayList;
import java.util.List;

public class GameRankVM {

	private int currentScore = 0;
	private List<PartyFootballerPowerUp> usedPowerups = new ArrayList<>();
	private final List<FootballerPickVM> footballerPicks = new ArrayList<>();
	private final List<PowerUpVM> activePowerups;
	private final Game game;

	public GameRankVM(Game game, PartyVM vm) {
		// Only picks whose game id equals this game's id count; e.g. scores 3 and 5 for this game
		// and 7 for another give a current score of 8 and two pick entries.
		for (int i = 0; i < vm.getPartyExtended().getPicks().size(); i++) {
			if (vm.getPartyExtended().getPicks().get(i).getGameId() == game.getId()) {
				this.currentScore += vm.getPartyExtended().getPicks().get(i).getScore();
				footballerPicks.add(new FootballerPickVM(vm.getPartyExtended().getPicks().get(i)));
			}
		}
		// Replaces the empty list the field was initialised with.
		this.usedPowerups = vm.getUsedPowerups(game.getId());
		this.activePowerups = vm.getActivePowerUps(game.getId());
		this.game = game;
	}

	public int getCurrentScore() {
		return currentScore;
	}

	public List<PartyFootballerPowerUp> getUsedPowerups() {
		return usedPowerups;
	}

	public Game getGame() {
		return game;
	}

	public List<FootballerPickVM> getFootballerPicks() {
		return footballerPicks;
	}

	public List<PowerUpVM> getActivePowerups() {
		return activePowerups;
	}
}
