/*
 * Gson-mapped leaf of a stats breakdown: one named action and its total, listed under a
 * DataScoutStatsCategory.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FootballerStatsAction {
    private @Expose
    @SerializedName("name")
    String name;
    private @Expose
    @SerializedName("total")
    double total;

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }
}
