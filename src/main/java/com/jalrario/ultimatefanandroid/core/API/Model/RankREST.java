/*
 * Holds one leaderboard entry parsed by Jackson: the board type, the user's rank on it, a
 * percentile and a total, with unknown keys ignored and nulls left out on output.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import javax.annotation.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)@JsonPropertyOrder({"leaderboard_type", "rank", "percentile"})
public class RankREST {


    @JsonProperty("leaderboard_type")
    private String leaderboardType;
    // Boxed so that a missing or null rank stays null, which getRank marks as @Nullable;
    // percentile and total are primitives and fall back to 0 instead.
    @JsonProperty("rank")
    private Integer rank;
    @JsonProperty("percentile")
    private int percentile;
    @JsonProperty("total")
    private int total;

    public String getLeaderboardType() {
        return leaderboardType;
    }

    public void setLeaderboardType(String leaderboardType) {
        this.leaderboardType = leaderboardType;
    }

    @Nullable
    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getPercentile() {
        return percentile;
    }

    public void setPercentile(int percentile) {
        this.percentile = percentile;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
