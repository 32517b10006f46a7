/*
 * Team-level stats as a DataScoutStats subtype. Gson fills the name, logo, gradient colours, live
 * flag and a FootballerStatsHolder. The overrides map these onto the base class: the background
 * gradient accessors return the logo gradient values, and badge points come from the holder's
 * total.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.stats.DataScoutStats;

public class TeamStats extends DataScoutStats {

    @SerializedName("live")
    @Expose
    private boolean liveStats;

    @Override
    public boolean isLiveStats() {
        return liveStats;
    }

    @Override
    public String getBgGradientStartColor() {
        return logoGradientStart;
    }

    @Override
    public String getBgGradientEndColor() {
        return logoGradientEnd;
    }

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("stats")
    @Expose
    private FootballerStatsHolder stats;
    @SerializedName("logo_gradient_start")
    @Expose
    private String logoGradientStart;
    @SerializedName("logo_gradient_end")
    @Expose
    private String logoGradientEnd;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoGradientStart() {
        return logoGradientStart;
    }

    public String getLogoGradientEnd() {
        return logoGradientEnd;
    }

    public FootballerStatsHolder getStats() {
        return stats;
    }

    /**
     * Reads the total from the nested stats holder, so it throws NullPointerException when the
     * response had no stats object.
     */
    @Override
    public double getBadgePoints() {
        return stats.getTotal();
    }
}
