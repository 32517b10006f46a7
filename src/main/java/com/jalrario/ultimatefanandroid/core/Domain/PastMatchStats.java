/*
 * Jackson model of the user's result in one past match, filled from the JSON through the annotated
 * fields and read only through getters. The two team ids go through TeamIdDeserializer into TeamId
 * and the game time through TimestampDateDeserializer into a Joda DateTime. When the object is
 * written back to JSON, null fields are left out and the keys follow the declared order.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TeamIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import org.joda.time.DateTime;

/**
 * The user's result in one past match. position and score are boxed, so a key missing from the
 * JSON stays null; position is null when the user was not ranked.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "homeTeamId",
        "awayTeamId",
        "gametime",
        "position",
        "score"
})
public class PastMatchStats {

    // Both team ids are set by TeamIdDeserializer, not by Jackson's default mapping, so the JSON
    // form they accept is whatever that deserializer reads.
    @JsonProperty("homeTeamId")
    @JsonDeserialize(using = TeamIdDeserializer.class)
    private TeamId homeTeamId;
    @JsonProperty("awayTeamId")
    @JsonDeserialize(using = TeamIdDeserializer.class)
    private TeamId awayTeamId;
    // Parsed by TimestampDateDeserializer, so the key carries a timestamp rather than a date
    // string Jackson would read by default.
    @JsonProperty("gametime")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime gametime;
    @JsonProperty("position")
    private Integer position;
    @JsonProperty("score")
    private Integer score;

    @JsonProperty("homeTeamId")
    public TeamId getHomeTeamId() {
        return homeTeamId;
    }

    @JsonProperty("awayTeamId")
    public TeamId getAwayTeamId() {
        return awayTeamId;
    }

    @JsonProperty("gametime")
    public DateTime getGametime() {
        return gametime;
    }

    @JsonProperty("position")
    public Integer getPosition() {
        return position;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }
}
