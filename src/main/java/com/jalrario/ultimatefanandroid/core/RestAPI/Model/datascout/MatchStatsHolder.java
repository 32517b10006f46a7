/*
 * Match summary fields that only Gson's reflection fills, as the class declares no accessors:
 * opponent, scores, competition, time and nested stats.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchStatsHolder {
  @SerializedName("enemy_team_name")
  @Expose
  private String enemyTeamName;
  @SerializedName("enemy_team_logo")
  @Expose
  private String enemyTeamLogo;
  @SerializedName("team_score")
  @Expose
  private int teamScore;
  @SerializedName("enemy_team_score")
  @Expose
  private int enemyTeamScore;
  @SerializedName("match_time")
  @Expose
  private String matchTime;
  /**
   * Same type as the enclosing class, so stats can nest to any depth; it is null when the key is
   * absent.
   */
  @SerializedName("stats")
  @Expose
  private MatchStatsHolder stats;
  @SerializedName("competition_name")
  @Expose
  private String competitionName;
}
