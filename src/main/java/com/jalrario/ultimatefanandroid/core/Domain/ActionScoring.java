package com.jalrario.ultimatefanandroid.core.Domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Points one action type is worth. The action name is the key into the localised action names; a
 * negative score is a penalty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "action_name",
        "points"
})
public class ActionScoring {

    @JsonProperty("action_name")
    private String actionName;
    @JsonProperty("points")
    private int points;

    @JsonProperty("action_name")
    public String getActionName() {
        return actionName;
    }

    @JsonProperty("points")
    public int getPoints() {
        return points;
    }
}
