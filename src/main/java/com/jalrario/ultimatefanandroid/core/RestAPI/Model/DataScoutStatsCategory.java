/*
 * Gson-mapped middle level of a stats breakdown: a named category with its total, a hidden flag
 * and a list of per-action totals, held in FootballerStatsHolder's category list.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataScoutStatsCategory {
    private @Expose
    @SerializedName("name")
    String name;
    private @Expose
    @SerializedName("total")
    double total;

    /**
     * Stays null, not empty, when the response has no "actions" key, so callers must check it
     * before iterating.
     */
    private @Expose
    @SerializedName("actions")
    java.util.List<FootballerStatsAction> actions = null;

    private @Expose
    @SerializedName("hidden")
    boolean hidden;

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }

    public List<FootballerStatsAction> getActions() {
        return actions;
    }

    public boolean isHidden() {
        return hidden;
    }
}
