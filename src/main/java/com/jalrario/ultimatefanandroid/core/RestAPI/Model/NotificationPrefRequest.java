package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

/**
 * A pending change of one notification preference, sent as the property id: status.
 */
public class NotificationPrefRequest {

    private final boolean status;
    private final String id;

    public NotificationPrefRequest(boolean status, String id) {
        this.status = status;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Boolean getStatus() {
        return status;
    }
}
