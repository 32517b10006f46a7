/*
 * One past match in a footballer's history, read by Gson: opponent name, id and logo, both scores,
 * competition, match id, match time, and a LastMatchStatsHolder with that match's category stats.
 * All fields are read-only through getters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastMatchStats {

    @SerializedName("enemy_team_name")
    @Expose
    private String enemyTeamName;
    @SerializedName("enemy_team_id")
    @Expose
    private long enemyTeamId;
    @SerializedName("enemy_team_logo")
    @Expose
    private String enemyTeamLogo;
    /**
     * team_score and enemy_team_score are separate ints; either one is 0 if its key is absent.
     */
    @SerializedName("team_score")
    @Expose
    private int teamScore;
    @SerializedName("enemy_team_score")
    @Expose
    private int enemyTeamScore;
    /**
     * Kept as the raw string from the response; nothing here parses it into a date, so callers
     * must format or parse it themselves.
     */
    @SerializedName("match_time")
    @Expose
    private String matchTime;
    @SerializedName("stats")
    @Expose
    private LastMatchStatsHolder stats;
    @SerializedName("match_id")
    @Expose
    private long matchId;
    @SerializedName("competition_name")
    @Expose
    private String competitionName;

    public String getMatchTime() {
        return matchTime;
    }

    public int getTeamScore() {
        return teamScore;
    }

    public int getEnemyTeamScore() {
        return enemyTeamScore;
    }

    public String getEnemyTeamName() {
        return enemyTeamName;
    }

    public String getEnemyTeamLogo() {
        return enemyTeamLogo;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public long getEnemyTeamId() {
        return enemyTeamId;
    }

    public long getMatchId() {
        return matchId;
    }

    public LastMatchStatsHolder getStats() {
        return stats;
    }
}
