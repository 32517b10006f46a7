/*
 * Holds one long score that Gson reads from the JSON key "score", returned through a getter.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameInitialScore {

    @SerializedName("score")
    @Expose
    public long initialScore;

    public long getInitialScore() {
        return initialScore;
    }

}
