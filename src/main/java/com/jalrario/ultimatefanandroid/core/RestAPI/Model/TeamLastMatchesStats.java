package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchesStatsM;

import java.util.List;

/**
 * A team's stats over its last matches, one entry per match.
 */
public class TeamLastMatchesStats extends LastMatchesStatsM {

    /**
     * Null when "matches" is absent.
     */
    @SerializedName("matches")
    @Expose
    private List<LastMatchStats> matches = null;

    public List<LastMatchStats> getMatches() {
        return matches;
    }
}
