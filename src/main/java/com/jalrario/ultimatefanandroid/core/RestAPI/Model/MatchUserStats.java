/*
 * Gson model of three int counts read from JSON: predrafted, waiting and playing. Each is 0 when
 * its key is missing.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchUserStats {

    @SerializedName("predrafted")
    @Expose
    private int predrafted;

    @SerializedName("waiting")
    @Expose
    private int waiting;

    @SerializedName("playing")
    @Expose
    private int playing;

    public int getPredrafted() {
        return predrafted;
    }

    public int getWaiting() {
        return waiting;
    }

    public int getPlaying() {
        return playing;
    }

}
