/*
 * Wraps a game to build fallback share texts and to decide whether the game still counts as
 * active.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;

import java.util.Locale;

public class GameVM {

	private final Game game;

	public GameVM(Game game){
		this.game = game;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * Needs at least two teams, using the first and second in that order; Locale.ENGLISH fixes how
	 * the position number is formatted.
	 */
	public String getBackUpSharingTextFinish(Team[] teams) {
		return String.format(
				Locale.ENGLISH,
				"Just finished %d on @MatchdayArena for #%s v #%s http://share.example/app",
				game.getPosition(),
				teams[0].getHashTag(),
				teams[1].getHashTag());
	}

	public String getBackUpSharingTextScreen(Team[] teams) {
		return String.format(
				Locale.ENGLISH,
				"Check this out! @MatchdayArena for #%s v #%s http://share.example/app",
				teams[0].getHashTag(),
				teams[1].getHashTag());
	}

	public boolean isActiveGame() {
		// Active if the user never left, or left after the party had already finished.
		return game.getLeft() == null || game.getStatusOnLeaving() == PartyState.Finished;
	}

}
