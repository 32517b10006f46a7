/*
 * Per-match stats block from Gson: a list of DataScoutStatsCategory entries, a hidden flag and a
 * double total, all read-only.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.DataScoutStatsCategory;

import java.util.List;

public class LastMatchStatsHolder {

    @SerializedName("categories")
    @Expose
    private List<DataScoutStatsCategory> categories = null;
    /**
     * Defaults to false when the response omits hidden; the categories list defaults to null.
     */
    @SerializedName("hidden")
    @Expose
    private boolean hidden;
    @SerializedName("total")
    @Expose
    private double total;

    public double getTotal() {
        return total;
    }

    public List<DataScoutStatsCategory> getCategories() {
        return categories;
    }

    public boolean isHidden() {
        return hidden;
    }
}
