/*
 * Holds only the two logo gradient colors sent with a team's footballer stats, decoded by Gson
 * from the same keys Team uses.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamFootballerStats {
    @SerializedName("logo_gradient_start")
    @Expose
    private String bgGradientStart;

    @SerializedName("logo_gradient_end")
    @Expose
    private String bgGradientEnd;

    public String getBgGradientStart() {
        return bgGradientStart;
    }

    public String getBgGradientEnd() {
        return bgGradientEnd;
    }
}
