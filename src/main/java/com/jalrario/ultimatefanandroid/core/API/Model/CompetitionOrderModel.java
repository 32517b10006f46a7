/*
 * Read-only Gson model of one competition ordering entry: a priority, a competition id and a match
 * object key.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompetitionOrderModel {

    /**
     * There are no setters, so Gson writes these private fields directly, and a key missing from
     * the reply leaves 0 or null.
     */
    @Expose
    @SerializedName("priority")
    private int priority;

    @Expose
    @SerializedName("competition_id")
    private long competitionId;

    @Expose
    @SerializedName("match_object_key")
    private String matchObjectKey;

    public int getPriority() {
        return priority;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public String getMatchObjectKey() {
        return matchObjectKey;
    }
}
