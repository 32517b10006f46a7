/*
 * Gson-mapped global rank of a game: total games, leader score and rank. All three are boxed, so a
 * missing value stays null rather than 0, and the setters let callers overwrite each one.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameGlobalRank {
	@Expose
	@SerializedName("total")
	private Integer totalGames;
	@Expose
	@SerializedName("leader_score")
	private Integer leaderScore;
	@Expose
	@SerializedName("rank")
	private Integer rank;

	public Integer getTotalGames() {
		return totalGames;
	}

	public void setTotalGames(Integer totalGames) {
		this.totalGames = totalGames;
	}

	public Integer getLeaderScore() {
		return leaderScore;
	}

	public void setLeaderScore(Integer leaderScore) {
		this.leaderScore = leaderScore;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}
}
