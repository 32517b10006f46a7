/*
 * Feed entry for a power-up on a pick, standing for either its start or its end depending on
 * endEvent.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;

import org.joda.time.DateTime;

public class GameFeedPowerUpItemVM extends GameFeedItemVM {

	private final PartyFootballerPowerUp powerUp;
	private final boolean endEvent;

	public GameFeedPowerUpItemVM(PartyFootballerPowerUp powerUp, boolean endEvent){
		this.powerUp = powerUp;
		// The power-up's card position is one-based, so card 3 becomes stored position 2.
		this.footballerPickPosition = powerUp.getCardPosition() - 1;
		this.endEvent = endEvent;
	}

	@Override
	public DateTime getCreated() {
		return endEvent ? powerUp.getEnded() : powerUp.getCreated();
	}

	public PartyFootballerPowerUp getPowerUp() {
		return powerUp;
	}

	public boolean isEndEvent() {
		return endEvent;
	}

	public int getMatchTime(Match match) {
		// Both branches give the same timestamp getCreated returns: the end time for an end event,
		// otherwise the creation time.
		return MatchTime.getActionMatchTime(endEvent ? powerUp.getEnded() : getCreated(), match);
	}
}
