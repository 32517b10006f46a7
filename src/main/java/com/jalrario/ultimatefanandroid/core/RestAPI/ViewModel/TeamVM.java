/*
 * Builds image references for a team and wraps a Team object. Jersey addresses come from fixed
 * format strings with the team id put into them, and crest addresses are built by
 * TeamCrestURLRetriever.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;

import java.util.Locale;

public class TeamVM {
    private final Team team;

    private static final String JERSEY_URL_FORMAT = "http://jerseys.cdn.example/%d.png";
    private static final String GOALKEEPER_JERSEY_URL_FORMAT = "http://goalkeeper-jerseys.cdn.example/%d.png";

    public TeamVM(Team team){
        this.team = team;
    }

    public static String getCrestImageUrl(long teamId){
        return TeamCrestURLRetriever.getTeamCrestString(teamId);
    }

    public static String getJerseyImageUrl(long teamId){
        // Locale.ENGLISH keeps the formatted id in ASCII digits whatever the device locale is.
        return String.format(Locale.ENGLISH, JERSEY_URL_FORMAT, teamId);
    }

    public static String getGoalKeeperJerseyImageUrl(long teamId){
        return String.format(Locale.ENGLISH, GOALKEEPER_JERSEY_URL_FORMAT, teamId);
    }

    public Team getTeam(){
        return team;
    }

    public static int getJerseyNumberColor(){
        // Opaque ARGB colour constant, the same for every team.
        return 0xFFCCCCCC;
    }
}
