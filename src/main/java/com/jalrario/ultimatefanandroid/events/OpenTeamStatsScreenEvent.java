/*
 * Event carrying four long ids: a match, its home team, its away team, and the selected team. All
 * four are final. The constructor order is match, home, away, selected. Because every parameter is
 * a long, swapping two arguments still compiles.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenTeamStatsScreenEvent {

    private final long matchId;
    private final long homeTeamId;
    private final long awayTeamId;
    private final long selectedTeamId;

    public OpenTeamStatsScreenEvent(long matchId, long homeTeamId, long awayTeamId, long selectedTeamId) {
        this.matchId = matchId;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.selectedTeamId = selectedTeamId;
    }

    public long getAwayTeamId() {
        return awayTeamId;
    }

    public long getMatchId() {
        return matchId;
    }

    public long getHomeTeamId() {
        return homeTeamId;
    }

    public long getSelectedTeamId() {
        return selectedTeamId;
    }
}
