/*
 * Gson-mapped action type with an id, a short name and a point value, plus three named id
 * constants that callers can compare with getId.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionType {
    /**
     * Static, so Gson never reads or writes these; they are fixed values, not taken from the JSON.
     */
    public static final int GOAL_SCORED_ID = 45;
    public static final int SECOND_YELLOW_CARD_ID = 59;
    public static final int RED_CARD_ID = 60;

    private @Expose
    @SerializedName("id")
    long id;

    private @Expose
    @SerializedName("short_name")
    String name;
    private @Expose
    @SerializedName("points")
    long score;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getScore() { return score; }

}
