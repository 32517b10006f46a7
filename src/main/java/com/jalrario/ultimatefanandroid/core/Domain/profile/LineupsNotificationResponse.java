/*
 * Jackson holder for a server reply whose single boolean result key says whether lineup
 * notifications are on; any other keys are ignored.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("result")
public class LineupsNotificationResponse {

    /**
     * A primitive boolean, so a reply that lacks the result key reads as false.
     */
    @JsonProperty("result")
    private boolean notificationOn;

    @JsonProperty("result")
    public boolean isNotificationOn() {
        return notificationOn;
    }

    @JsonProperty("result")
    public void setNotificationOn(boolean notificationOn) {
        this.notificationOn = notificationOn;
    }
}
