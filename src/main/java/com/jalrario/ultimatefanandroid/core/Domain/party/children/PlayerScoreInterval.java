/*
 * Holds one scoring interval of a player: the points scored and the minute at which the interval
 * starts. Both are primitive ints, so they default to 0 and are always written by Jackson.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "points",
        "startMinute"
})
public class PlayerScoreInterval {

    @JsonProperty("points")
    private int points;

    @JsonProperty("startMinute")
    private int startMinute;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }
}
