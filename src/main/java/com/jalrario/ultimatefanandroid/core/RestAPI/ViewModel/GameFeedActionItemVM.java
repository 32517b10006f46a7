/*
 * Feed entry for one action on a footballer pick, carrying its action type and the match minute
 * derived from the action timestamp.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ActionType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerPickAction;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;

import org.joda.time.DateTime;

public class GameFeedActionItemVM extends GameFeedItemVM {

	private final FootballerPickAction footballerPickAction;
	private final ActionType actionType;
	/**
	 * Computed once in the constructor through MatchTime against the match passed in, so it is not
	 * recomputed if that match changes later.
	 */
	private final int matchTime;

	public GameFeedActionItemVM(FootballerPickAction footballerPickAction, int zeroBasedPosition, ActionType actionType, Match match) {
		// Position arrives zero-based here, unlike the power-up and sub-summary items, which
		// subtract 1 from a one-based card position.
		this.footballerPickPosition = zeroBasedPosition;
		this.footballerPickAction = footballerPickAction;
		this.actionType = actionType;
		this.matchTime = MatchTime.getActionMatchTime(footballerPickAction.getTimestamp(), match);
	}

	@Override
	public DateTime getCreated() {
		return footballerPickAction.getTimestamp();
	}

	public FootballerPickAction getFootballerPickAction() {
		return footballerPickAction;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public int getActionMatchTime() {
		return matchTime;
	}
}
