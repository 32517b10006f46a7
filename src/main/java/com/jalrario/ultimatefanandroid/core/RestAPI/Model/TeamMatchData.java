/*
 * Holds one team's data for a match, decoded by Gson: its score, possession and shot counts, plus
 * lists of formation positions and summary highlights, all returned through plain getters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamMatchData {
    @SerializedName("ufl_score")
    @Expose
    private int uflScore;

    @SerializedName("possession")
    @Expose
    private int possession;

    @SerializedName("shots")
    @Expose
    private int shots;

    /**
     * Both lists start null and stay null when the JSON omits them, so getFormation and getSummary
     * can return null.
     */
    @SerializedName("formation")
    @Expose
    private List<FootballerFormationPosition> formation = null;

    @SerializedName("summary")
    @Expose
    private List<TeamMatchHighlight> summary = null;

    public int getUflScore() {
        return uflScore;
    }

    public int getPossession() {
        return possession;
    }

    public int getShots() {
        return shots;
    }

    public List<FootballerFormationPosition> getFormation() {
        return formation;
    }

    public List<TeamMatchHighlight> getSummary() {
        return summary;
    }
}
