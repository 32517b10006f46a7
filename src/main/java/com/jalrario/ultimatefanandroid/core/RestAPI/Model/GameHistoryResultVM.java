/*
 * View data for one past party result: wraps a PartyExtended in a PartyVM for one user and carries
 * the match and teams that callers supply later through setters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;

public class GameHistoryResultVM {

	private final PartyVM party;
	private final long userId;

	public GameHistoryResultVM(PartyExtended party, long userId) {
		this.party = new PartyVM(party);
		this.userId = userId;
	}
	public PartyVM getParty() {
		return party;
	}

	/**
	 * Null until setMatch is called; teams below is likewise null until setTeams runs.
	 */
	private Match match;

	public void setMatch(Match match) {
		this.match = match;
	}

	public Match getMatch() {
		return match;
	}

	private Team[] teams;

	public void setTeams(Team[] teams) {
		this.teams = teams;
	}

	public Team[] getTeams() {
		return teams;
	}

	/**
	 * Each of these getters looks up the user's game through party.getGame(userId) on every call
	 * rather than caching it.
	 */
	public int getPartyRank() {
		return party.getGame(userId).getPosition();
	}

	public int getGlobalPercentile() {
		return party.getGame(userId).getPercentile();
	}

	public Game getGame() { return party.getGame(userId); }

	/**
	 * Returns Integer, so a game without "match_rank" gives null.
	 */
	public Integer getGlobalRank() {return getGame().getMatchRank(); }
}
