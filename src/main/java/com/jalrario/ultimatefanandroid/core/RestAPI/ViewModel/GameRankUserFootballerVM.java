/*
 * Pairs a footballer pick with its currently active power-up, if any, for a ranking row, and
 * precomputes whether a countdown should run and how long remains.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;

public class GameRankUserFootballerVM {

	private final FootballerPickVM footballerPickVM;
	private final PowerUpVM currentPowerUp;
	private boolean shouldTimerRun;
	private final int powerUpTimeLeft;

	public GameRankUserFootballerVM(FootballerPickVM footballerPickVM, PartyVM vm, MatchVM matchVM){
		this.footballerPickVM = footballerPickVM;
		currentPowerUp = vm.getCurrentPowerUp(footballerPickVM.getPartyFootballerPick());
		// The timer is paused only while the match status is HalfTime.
		shouldTimerRun = !matchVM.getMatch().getStatus().equals(MatchState.HalfTime);
		if(currentPowerUp != null) {
			// timeLeft is scaled by 1000, so 30 becomes 30000; the -1 below marks that no power-up
			// is active.
			powerUpTimeLeft = currentPowerUp.timeLeft(matchVM.getMatch()) * 1000;
		} else {
			powerUpTimeLeft = -1;
		}
	}

	public FootballerPickVM getFootballerPickVM() {
		return footballerPickVM;
	}

	public PowerUpVM getCurrentPowerUp() {
		return currentPowerUp;
	}

	public boolean shouldTimerRun() {
		return shouldTimerRun;
	}

	public int getPowerUpTimeLeft() {
		return powerUpTimeLeft;
	}
}
