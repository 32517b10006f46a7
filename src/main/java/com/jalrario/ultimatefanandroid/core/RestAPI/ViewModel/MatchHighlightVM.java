/*
 * Holds one team highlight with which side it belongs to and its match minute; the main and
 * related footballer details are attached later through setters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;

public class MatchHighlightVM {

	private final boolean homeTeam;
	private final TeamMatchHighlight matchHighlight;
	private final int matchTime;
	/**
	 * Both footballer fields stay null until their setters run, so their getters may return null.
	 */
	private Footballer footballer;
	private Footballer relatedFootballer;

	public MatchHighlightVM(boolean homeTeam, TeamMatchHighlight matchHighlight, int matchTime) {
		this.homeTeam = homeTeam;
		this.matchHighlight = matchHighlight;
		this.matchTime = matchTime;
	}

	public boolean isHomeTeam() {
		return homeTeam;
	}

	public TeamMatchHighlight getMatchHighlight() {
		return matchHighlight;
	}

	public int getMatchTime() {
		return matchTime;
	}

	public void setFootballer(Footballer footballer) {
		this.footballer = footballer;
	}

	public Footballer getFootballer() {
		return footballer;
	}

	/**
	 * Sets the related footballer, not the main one, even though the parameter is simply named
	 * footballer.
	 */
	public void setRelatedFootballer(Footballer footballer) {
		this.relatedFootballer = footballer;
	}

	public Footballer getRelatedFootballer() {
		return relatedFootballer;
	}
}
