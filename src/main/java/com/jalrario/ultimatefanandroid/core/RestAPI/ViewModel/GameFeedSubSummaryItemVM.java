/*
 * Feed entry summarising a finished footballer pick: its end time, the points it scored, and the
 * match minute at which it ended.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;

import org.joda.time.DateTime;

public class GameFeedSubSummaryItemVM extends GameFeedItemVM {

	private final PartyFootballerPick footballerPick;
	private final int matchTime;
	/**
	 * Null until setFootballerInfo is called, since it is not part of construction.
	 */
	private Footballer footballerInfo;

	public GameFeedSubSummaryItemVM(PartyFootballerPick footballerPick, Match match) {
		this.footballerPick = footballerPick;
		// One-based card position converted to the zero-based field, e.g. card 1 becomes 0.
		this.footballerPickPosition = footballerPick.getCardPosition() - 1;
		// The match minute is fixed at construction from the pick's end time.
		this.matchTime = MatchTime.getActionMatchTime(footballerPick.getEnd(), match);
	}

	@Override
	public DateTime getCreated() {
		return footballerPick.getEnd();
	}

	public int getPointsEarned() {
		return footballerPick.getScore();
	}

	public PartyFootballerPick getFootballerPick() {
		return footballerPick;
	}

	public void setFootballerInfo(Footballer footballerInfo) {
		this.footballerInfo = footballerInfo;
	}

	public Footballer getFootballerInfo() {
		return footballerInfo;
	}

	public int getMatchTime() {
		return matchTime;
	}
}
