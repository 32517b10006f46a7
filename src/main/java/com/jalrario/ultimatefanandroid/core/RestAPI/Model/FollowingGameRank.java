/*
 * Gson-mapped ranking entry for one user in a game: score, user id, two rank numbers and a list of
 * GameRankFootballer entries.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowingGameRank {
    private @Expose
    @SerializedName("score")
    long score;
    private @Expose
    @SerializedName("footballers")
    List<GameRankFootballer> footballers = null;

    public List<GameRankFootballer>  getFootballers(){
        return footballers;
    }

    public long getScore() {
        return score;
    }

    private @Expose
    @SerializedName("user_id")
    long userId;

    public long getUserId() {
        return userId;
    }

    private @Expose
    @SerializedName("rank")
    int rank;

    public int getRank() {
        return rank;
    }

    private @Expose
    @SerializedName("follow_rank")
    int followRank;

    public int getFollowRank() {
        return followRank;
    }

}
