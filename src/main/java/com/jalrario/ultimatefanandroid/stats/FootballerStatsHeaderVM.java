/*
 * Stats header for one footballer. It takes the crest URL from the team id and the short names
 * from the team and the footballer. It also looks up the footballer's signing for that team, which
 * the card uses for the jersey and the position.
 */
package com.jalrario.ultimatefanandroid.stats;

import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;

public class FootballerStatsHeaderVM extends StatsHeaderVM {

    protected final FootballerSigning footballerSigning;

    public FootballerStatsHeaderVM(Footballer footballer, long teamId, Team team) {
        // footballer and team must both be non-null, and the crest comes from the team id rather
        // than from team.
        super(footballer.getId(), null, TeamCrestURLRetriever.getTeamCrestString(teamId), team.getShortName(), new FootballerVM(footballer).getShortName());
        footballerSigning = getFootballerSigning(footballer, teamId);
    }

    private FootballerSigning getFootballerSigning(Footballer footballer, long teamId) {
        // Linear scan that returns the first signing whose team id matches, or null when none
        // does. getSignings must not be null.
        for (int i = 0; i < footballer.getSignings().size(); i++) {
            if (footballer.getSignings().get(i).getTeamId() == teamId) {
                return footballer.getSignings().get(i);
            }
        }
        return null;
    }

    public FootballerSigning getFootballerSigning() {
        return footballerSigning;
    }

}
