/*
 * Header item for one team, built from the team's ids, short name and gradient colours.
 */
package com.jalrario.ultimatefanandroid.stats.team;

import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.stats.StatsHeaderVM;

public class TeamStatsHeaderVM extends StatsHeaderVM {

    public TeamStatsHeaderVM(Team team) {
        // The item id comes from getId, while the crest is looked up by getTeamId.
        super (team.getId(), TeamCrestURLRetriever.getTeamCrestString(team.getTeamId()), null, null, team.getShortName());

        setBgGradientStart(team.getGradientStartColor());
        setBgGradientEnd(team.getGradientEndColor());
    }
}
