/*
 * Gson-mapped stats for one footballer that fill the DataScoutStats contract: badge points come
 * from the nested stats total, the live flag from "live", and the gradient colours from the nested
 * team. The nested FootballerStatsHolder holds categories that each list their actions, and
 * TeamFootballerStats holds the team data.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.stats.DataScoutStats;

public class FootballerStats extends DataScoutStats {
    @Expose
    @SerializedName("first_name")
    private String firstName;

    public String getFirstName() {
        return firstName;
    }

    @Expose
    @SerializedName("last_name")
    private String lastName;

    public String getLastName() {
        return lastName;
    }

    @Expose
    @SerializedName("jersey_num")
    private int jerseyNum;

    public int getJerseyNum() {
        return jerseyNum;
    }

    @Expose
    @SerializedName("position")
    private String position;

    public String getPosition() {
        return position;
    }

    @Expose
    @SerializedName("average_points_per_match")
    private double averagePointsPerMatch;

    @Expose
    @SerializedName("live")
    private boolean liveStats;

    public double getAveragePointsPerMatch() {
        return averagePointsPerMatch;
    }

    @Override
    public double getBadgePoints(){
        // Throws NullPointerException when the response has no "stats" object, because statsHolder
        // is then null.
        return statsHolder.getTotal();
    }

    @Override
    public boolean isLiveStats() {
        return liveStats;
    }

    @Override
    public String getBgGradientStartColor() {
        // Both gradient overrides read from team, so a "team" object must be present in the JSON.
        return team.getBgGradientStart();
    }

    @Override
    public String getBgGradientEndColor() {
        return team.getBgGradientEnd();
    }

    /**
     * Declared after the methods that use it; field order has no effect on Gson mapping.
     */
    @Expose
    @SerializedName("stats")
    private FootballerStatsHolder statsHolder;

    public FootballerStatsHolder getStatsHolder() {
        return statsHolder;
    }

    @Expose
    @SerializedName("team")
    private TeamFootballerStats team;

    public TeamFootballerStats getTeam() {
        return team;
    }
}
