/*
 * Wraps a match for display: its teams, status, timing, start time and player lists. The timing
 * text comes from MatchTime, using the status and the current period's start time. Player lists
 * come from the match's active players or from all its players, filtered on the owned flag. Each
 * entry is paired with the team the match reports for that player.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Match;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class MatchViewModel {
    private final Match mMatch;

    private final MatchTime mMatchTime = new MatchTime();

    public MatchViewModel(Match match) {
        mMatch = match;
    }

    public TeamInPartyViewModel getHomeTeam() {
        return new TeamInPartyViewModel(mMatch.getHomeTeam());
    }

    public TeamInPartyViewModel getAwayTeam() {
        return new TeamInPartyViewModel(mMatch.getAwayTeam());
    }

    /**
     * Minutes come from the last event minute, and getGameTimeSec always returns 0, so the clock
     * has minute precision only.
     */
    public int getGameTimeMin()
    {
        return mMatch.getLastEventMinute();
    }
    public int getGameTimeSec()
    {
        return 0;
    }

    public String getMatchTime() {
        return MatchTime.getMatchTime(mMatch.getStatus(), mMatch.getCurrentPeriodStartTime());
    }

    public MatchState getMatchState() {
        return mMatch.getStatus();
    }

    /**
     * Only FirstHalf, SecondHalf, FirstX, SecondX and Penalties allow power ups. Any other status,
     * including null, returns false.
     */
    public boolean shouldPowerUpsBeRunning() {
        MatchState[] validStates = {MatchState.FirstHalf, MatchState.SecondHalf, MatchState.FirstX, MatchState.SecondX, MatchState.Penalties};

        List<MatchState> statesAllowingPowerUps = Arrays.asList(validStates);

        MatchState state = getMatch().getStatus();

        return statesAllowingPowerUps.contains(state);
    }

    public DateTime getStartTime() {
        return mMatch.getGameTime();
    }

    /**
     * Drawn from active players only, so an unowned player who is not active is left out.
     * getOwnedPlayers instead scans all players.
     */
    public List<PlayerViewModel> getUndraftedPlayers() {
        List<PlayerViewModel> undraftedPlayers = new ArrayList<>();

        List<Player> players = mMatch.getActivePlayers();
        for (Player player : players) {
            if (!player.getOwned()) {
                TeamInParty team = mMatch.getTeamForPlayerId(player.getPlayerId());
                PlayerViewModel vm = new PlayerViewModel(player, team);
                undraftedPlayers.add(vm);
            }
        }

        return undraftedPlayers;
    }


    public Match getMatch() {
        return mMatch;
    }

    public List<PlayerViewModel> getOwnedPlayers() {
        List<PlayerViewModel> ownedPlayers = new ArrayList<>();

        List<Player> players = mMatch.getPlayers();
        for (Player player : players) {
            if (player.getOwned()) {
                TeamInParty team = mMatch.getTeamForPlayerId(player.getPlayerId());
                PlayerViewModel vm = new PlayerViewModel(player, team);
                ownedPlayers.add(vm);
            }
        }

        return ownedPlayers;
    }


    /**
     * Not filtered by ownership, unlike getUndraftedPlayers and getOwnedPlayers.
     */
    public List<PlayerViewModel> getActivePlayers() {
        List<PlayerViewModel> activePlayers = new ArrayList<>();

        List<Player> players = mMatch.getActivePlayers();
        for (Player player : players) {
            TeamInParty team = mMatch.getTeamForPlayerId(player.getPlayerId());
            PlayerViewModel vm = new PlayerViewModel(player, team);
            activePlayers.add(vm);
        }

        return activePlayers;    }
}
