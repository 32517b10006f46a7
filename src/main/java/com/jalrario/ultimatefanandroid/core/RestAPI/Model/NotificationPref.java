package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification preference of the user as stored on the server: the preference id, e.g.
 * "push__goal", and whether it is switched on.
 */
public class NotificationPref {

    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("value")
    @Expose
    private boolean value;

    public String getIdentifier() {
        return identifier;
    }

    public boolean getValue() {
        return value;
    }
}
