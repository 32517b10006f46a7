/*
 * Gson model that pairs a long "id" with an int "points" value from JSON, each readable through a
 * getter and with no setters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameRankFootballer {

    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("points")
    @Expose
    private int points;

    public int getPoints() {
        return points;
    }

    public long getId() { return id; }

}
