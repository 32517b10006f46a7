/*
 * Gson-mapped top level of a footballer's stats breakdown: an overall total, a hidden flag and the
 * categories, each of which lists its actions. FootballerStats reads total as its badge points.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FootballerStatsHolder {
    private @Expose
    @SerializedName("total")
    double total;
    private @Expose
    @SerializedName("categories")
    java.util.List<DataScoutStatsCategory> categories = null;
    private @Expose
    @SerializedName("hidden")
    boolean hidden;

    public double getTotal() {
        return total;
    }

    public java.util.List<DataScoutStatsCategory> getCategories() {
        return categories;
    }

    public boolean isHidden() {
        return hidden;
    }
}
