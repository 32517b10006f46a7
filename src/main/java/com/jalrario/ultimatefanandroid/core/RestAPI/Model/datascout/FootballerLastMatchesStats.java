/*
 * Holds a footballer's last-matches stats from Gson: name, jersey number, team, position, a total,
 * and one LastMatchStats per match. It extends the empty LastMatchesStatsM, so code can hold it
 * through that base type.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;

import java.util.List;

public class FootballerLastMatchesStats extends LastMatchesStatsM {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("jersey_num")
    @Expose
    private int jerseyNum;
    @SerializedName("team")
    @Expose
    private Team team;
    @SerializedName("position")
    @Expose
    private String position;
    /**
     * Stored as an int, while each match's holder keeps its total as a double.
     */
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Null when the matches key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("matches")
    @Expose
    private List<LastMatchStats> matches = null;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getJerseyNum() {
        return jerseyNum;
    }

    public Team getTeam() {
        return team;
    }

    public String getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }

    public List<LastMatchStats> getMatches() {
        return matches;
    }
}
