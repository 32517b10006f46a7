/*
 * Gson model with one "purchased" flag, which stays false when the JSON omits the key.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchAccessBought {

    @SerializedName("purchased")
    @Expose
    private boolean purchased = false;

    public boolean isPurchased() { return purchased; }

}
