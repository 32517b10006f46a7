/*
 * Jackson model of one scoring action, filled through the annotated fields and read through
 * getters only. The created time goes through TimestampDateDeserializer into a Joda DateTime, and
 * the power-up id goes through PowerUpIdDeserializer into a PowerUpId. The acting player is nested
 * as a Player object. When written back to JSON, null fields are left out and the keys follow the
 * declared order.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.PowerUpIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PowerUpId;

import org.joda.time.DateTime;

/**
 * One scoring action of a player on a card. powerUpId names the power-up that changed the score
 * and is null when none did.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "actionName",
        "created",
        "minute",
        "player",
        "powerUpId",
        "score"
})
public class Action {

    // Kept as the raw string the server sends. The code does not map it to an enum.
    @JsonProperty("actionName")
    private String actionName;
    // Read by TimestampDateDeserializer, so the key holds a timestamp rather than an ISO date
    // string.
    @JsonProperty("created")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime created;
    // Match minute of the action. Boxed, so a missing key stays null.
    @JsonProperty("minute")
    private Integer minute;
    @JsonProperty("player")
    private Player player;
    // Built by PowerUpIdDeserializer, so it can be compared by value through PowerUpId.equals.
    @JsonProperty("powerUpId")
    @JsonDeserialize(using = PowerUpIdDeserializer.class)
    private PowerUpId powerUpId;
    // This is boxed, so a missing key stays null instead of reading as 0.
    @JsonProperty("score")
    private Integer score;

    @JsonProperty("actionName")
    public String getActionName() {
        return actionName;
    }

    @JsonProperty("created")
    public DateTime getCreated() {
        return created;
    }

    @JsonProperty("minute")
    public Integer getMinute() {
        return minute;
    }

    @JsonProperty("player")
    public Player getPlayer() {
        return player;
    }

    @JsonProperty("powerUpId")
    public PowerUpId getPowerUpId() {
        return powerUpId;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }
}
