package com.jalrario.ultimatefanandroid.core.Domain.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's maintenance state, parsed by Gson. status 0 means no maintenance, 1 a coming
 * maintenance shown as a warning for warning_time_seconds (0 means the app default), and 2 or more
 * maintenance in progress, shown as a blocking dialog whose icon positive_icon chooses.
 */
public class MaintenanceStatus {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("warning_time_seconds")
    @Expose
    private int warningTimeSeconds;
    @SerializedName("positive_icon")
    @Expose
    private boolean positiveIcon;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getWarningTimeSeconds() {
        return warningTimeSeconds;
    }

    public boolean isPositiveIcon() {
        return positiveIcon;
    }
}
