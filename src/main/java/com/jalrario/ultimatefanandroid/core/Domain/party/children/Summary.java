/*
 * Holds one player's public game result as a Jackson-mapped bean: start and end game time, points
 * earned, time held, a creation timestamp and the player's id. Jackson fills it through the
 * annotated setters. It converts created and player with the custom deserializers named on those
 * fields, and passes any JSON key it does not recognise to setAdditionalProperty. When the object
 * is serialized, fields that are still null are dropped, the remaining keys follow the listed
 * order, and getAdditionalProperties writes the collected extra keys alongside them.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.PlayerIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Summary of what a user had done in-game, as far as the public is concerned
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "endGametime",
        "pointsEarned",
        "created",
        "startGametime",
        "timeHeld",
        "player"
})
public class Summary {

    // Boxed types are used so that a value absent from the JSON stays null and, under NON_NULL, is
    // left out of the output rather than written as 0.
    @JsonProperty("endGametime")
    private Integer endGametime;
    @JsonProperty("pointsEarned")
    private Integer pointsEarned;
    @JsonProperty("created")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime created;
    @JsonProperty("startGametime")
    private Integer startGametime;
    @JsonProperty("timeHeld")
    private Double timeHeld;
    @JsonProperty("player")
    @JsonDeserialize(using = PlayerIdDeserializer.class)
    private PlayerId player;
    // Catch-all for keys not mapped above; a key seen twice keeps only its last value, because put
    // overwrites the earlier entry.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("endGametime")
    public Integer getEndGametime() {
        return endGametime;
    }

    @JsonProperty("endGametime")
    public void setEndGametime(Integer endGametime) {
        this.endGametime = endGametime;
    }

    @JsonProperty("pointsEarned")
    public Integer getPointsEarned() {
        return pointsEarned;
    }

    @JsonProperty("pointsEarned")
    public void setPointsEarned(Integer pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    @JsonProperty("created")
    public DateTime getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(DateTime created) {
        this.created = created;
    }

    @JsonProperty("startGametime")
    public Integer getStartGametime() {
        return startGametime;
    }

    @JsonProperty("startGametime")
    public void setStartGametime(Integer startGametime) {
        this.startGametime = startGametime;
    }

    @JsonProperty("timeHeld")
    public Double getTimeHeld() {
        return timeHeld;
    }

    @JsonProperty("timeHeld")
    public void setTimeHeld(Double timeHeld) {
        this.timeHeld = timeHeld;
    }

    @JsonProperty("player")
    public PlayerId getPlayer() {
        return player;
    }

    @JsonProperty("player")
    public void setPlayer(PlayerId player) {
        this.player = player;
    }

    // Returns the live map rather than a copy, so any change a caller makes shows up in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
