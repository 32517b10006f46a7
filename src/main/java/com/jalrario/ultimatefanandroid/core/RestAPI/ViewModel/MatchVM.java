/*
 * Wraps a match and derives view data from it: the start of the current period, the started
 * periods as status spans, per-party power-up prices, and lookups over both teams' highlight
 * summaries. Home team data is always read before away team data, and team data that is null is
 * skipped rather than read.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchStatusSpan;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MatchVM {

	private final Match match;

	public MatchVM(Match match) {
		this.match = match;
	}

	/**
	 * Picks the latest period that has started, checking penalties, second extra period, first
	 * extra period and second half in turn, then falls back to the first-half start, which is
	 * returned even if it is null.
	 */
	public DateTime getCurrentPeriodStartTime() {
		return match.getPenaltiesStart() != null ? match.getPenaltiesStart() :
				match.getX2Start() != null ? match.getX2Start() :
						match.getX1Start() != null ? match.getX1Start() :
								match.getSecondHalfStart() != null ? match.getSecondHalfStart() :
										match.getFirstHalfStart();
	}

	public Match getMatch() {
		return match;
	}

	/**
	 * Always yields five entries in this order: Double, Freeze, Sharpshooter, Passmaster,
	 * DefensiveRock.
	 */
	public List<PowerUpInfoVM> getPowerUpsInfo(PartyVM partyVM) {
		List<PowerUpInfoVM> powerUpInfos = new ArrayList<>();
		powerUpInfos.add(getPowerUpDoubldeInfo(partyVM.getMultiplier()));
		powerUpInfos.add(getPowerUpFreezeInfo(partyVM.getMultiplier()));
		powerUpInfos.add(getPowerUpSharpShooterInfo(partyVM.getMultiplier()));
		powerUpInfos.add(getPowerUpPassMaster(partyVM.getMultiplier()));
		powerUpInfos.add(getPowerUpDefensiveRockInfo(partyVM.getMultiplier()));
		return powerUpInfos;
	}

	/**
	 * Only the price is scaled by the party multiplier, e.g. price 50 with multiplier 2 gives 100;
	 * duration and effect multiplier come straight from the match.
	 */
	private PowerUpInfoVM getPowerUpDefensiveRockInfo(int multiplier) {
		return new PowerUpInfoVM(PowerUpType.DefensiveRock,
				match.getPriceDefensiveRock() * multiplier,
				match.getDurationDefensiveRock(),
				match.getMultiplierDefensiveRock());
	}

	private PowerUpInfoVM getPowerUpPassMaster(int multiplier) {
		return new PowerUpInfoVM(PowerUpType.Passmaster,
				match.getPricePassMaster() * multiplier,
				match.getDurationPassMaster(),
				match.getMultiplierPassMaster());
	}

	private PowerUpInfoVM getPowerUpSharpShooterInfo(int multiplier) {
		return new PowerUpInfoVM(PowerUpType.Sharpshooter,
				match.getPriceSharpShooter() * multiplier,
				match.getDurationSharpShooter(),
				match.getMultiplierSharpShooter());
	}

	private PowerUpInfoVM getPowerUpFreezeInfo(int multiplier) {
		return new PowerUpInfoVM(PowerUpType.Freeze,
				match.getPriceFreeze() * multiplier,
				match.getDurationFreeze(),
				match.getMultiplierFreeze());
	}

	private PowerUpInfoVM getPowerUpDoubldeInfo(int multiplier) {
		return new PowerUpInfoVM(PowerUpType.Double,
				match.getPriceDouble() * multiplier,
				match.getDurationDouble(),
				match.getMultiplierDouble());
	}

	public boolean isTeamIdPresent(long teamId) {
		return match.getHomeTeamId() == teamId || match.getAwayTeamId() == teamId;
	}

	/**
	 * Adds a span for each period whose start is set, in the order first half, second half, two
	 * extra periods, penalties; an end may be null, and the penalties span ends at the match end
	 * time.
	 */
	public List<MatchStatusSpan> getActiveStatusSpans() {
		List<MatchStatusSpan> activeStatusSpans = new ArrayList<>();
		if(match.getFirstHalfStart() != null) {
			activeStatusSpans.add(new MatchStatusSpan(match.getFirstHalfStart(), match.getFirstHalfEnd(), MatchState.FirstHalf));
		}
		if(match.getSecondHalfStart() != null) {
			activeStatusSpans.add(new MatchStatusSpan(match.getSecondHalfStart(), match.getSecondHalfEnd(), MatchState.SecondHalf));
		}
		if(match.getX1Start() != null) {
			activeStatusSpans.add(new MatchStatusSpan(match.getX1Start(), match.getX1End(), MatchState.FirstX));
		}
		if(match.getX2Start() != null) {
			activeStatusSpans.add(new MatchStatusSpan(match.getX2Start(), match.getX2End(), MatchState.SecondX));
		}
		if(match.getPenaltiesStart() != null) {
			activeStatusSpans.add(new MatchStatusSpan(match.getPenaltiesStart(), match.getEnded(), MatchState.Penalties));
		}
		return activeStatusSpans;
	}

	public boolean hasLineups() {
		// Relies on MatchState ordering: true for any status after Pregame.
		return match.getStatus().isAfter(MatchState.Pregame);
	}

	/**
	 * Returns a new list with home highlights before away ones; it is empty when neither team has
	 * data.
	 */
	public List<TeamMatchHighlight> getAllMatchDataHighlights() {
		List<TeamMatchHighlight> highlights = new ArrayList<>();
		if(match.getHomeTeamData() != null) {
			highlights.addAll(match.getHomeTeamData().getSummary());
		}
		if(match.getAwayTeamData() != null) {
			highlights.addAll(match.getAwayTeamData().getSummary());
		}
		return highlights;
	}

	/**
	 * Checks home then away summaries and returns on the first hit; false when neither team has
	 * data.
	 */
	public boolean isFootballerSubbedOut(long footballerId) {
		if (match.getHomeTeamData() != null && isFootballerSubbedOut(footballerId, match.getHomeTeamData().getSummary())) {
			return true;
		}
		if(match.getAwayTeamData() != null && isFootballerSubbedOut(footballerId, match.getAwayTeamData().getSummary())) {
			return true;
		}
		return false;
	}

	private boolean isFootballerSubbedOut(long footballerId, List<TeamMatchHighlight> highlights) {
		for (int i = 0; i < highlights.size(); i++) {
			// A footballer counts here when a SUB_IN highlight lists them as the related
			// footballer.
			if (highlights.get(i).getType() == MatchHighlightType.SUB_IN && highlights.get(i).getRelatedFootballerId() == footballerId) {
				return true;
			}
		}
		return false;
	}
}
