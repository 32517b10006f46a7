/*
 * Holds one power-up as Jackson reads it from and writes it to JSON. It records its type, who
 * played it and on whom, the card slot, and when it runs, both as instants and as game-time
 * numbers. Its type is read through PowerUpType.fromId, and the ids and the start instant go
 * through their own deserializers. Unknown JSON properties are kept in additionalProperties and
 * written back on output.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.PowerUpIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PowerUpId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * NON_NULL drops null reference fields from the output. The booleans and ints are primitives, so
 * they are always written and default to false or 0 when missing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "displayName",
        "shared",
        "type",
        "start",
        "durationSeconds",
        "affectingWholeGame",
        "objectId",
        "startGametime",
        "userExecuting",
        "endGametime",
        "cardPosition",
        "userTarget",
        "end",
        "userExecutingDisplayName",
        "playerTargetName"
})
public class PowerUp {

    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("shared")
    private boolean shared;
    // Read through the JsonCreator in PowerUpType, so an unknown code leaves this field null
    // instead of failing the parse.
    @JsonProperty("type")
    private PowerUpType type;
    // The start instant goes through TimestampDateDeserializer, while end further down has no
    // custom deserializer and uses whatever DateTime handling the mapper is configured with.
    @JsonProperty("start")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime start;
    // Length of the effect in seconds; it defaults to 0 when the property is missing.
    @JsonProperty("durationSeconds")
    private int durationSeconds;
    @JsonProperty("affectingWholeGame")
    private boolean affectingWholeGame;
    // The object id, executing user and target user are read as typed ids by their own
    // deserializers.
    @JsonProperty("objectId")
    @JsonDeserialize(using=PowerUpIdDeserializer.class)
    private PowerUpId objectId;
    @JsonProperty("userExecuting")
    @JsonDeserialize(using=UserIdDeserializer.class)
    private UserId userExecuting;

    // The slot the card occupies; it defaults to 0 when absent, so 0 cannot be told apart from a
    // missing value.
    @JsonProperty("cardPosition")
    private int cardPosition;

    @JsonProperty("userTarget")
    @JsonDeserialize(using=UserIdDeserializer.class)
    private UserId userTarget;

    @JsonProperty("end")
    private DateTime end;

    @JsonProperty("userExecutingDisplayName")
    private String userExecutingDisplayName;


    @JsonProperty("playerTargetName")
    private String playerTargetName;

    // The JSON names startGametime and endGametime differ in case from the field names, so the
    // JsonProperty names here are the ones that bind. Both are ints that default to 0.
    @JsonProperty("startGametime")
    private int startGameTime;
    @JsonProperty("endGametime")
    private int endGameTime;


    // Collects every JSON property that has no declared field. The getter returns this same live
    // map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("shared")
    public boolean isShared() {
        return shared;
    }

    @JsonProperty("shared")
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    @JsonProperty("type")
    public PowerUpType getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(PowerUpType type) {
        this.type = type;
    }

    @JsonProperty("start")
    public DateTime getStart() {
        return start;
    }

    @JsonProperty("start")
    public void setStart(DateTime start) {
        this.start = start;
    }

    @JsonProperty("durationSeconds")
    public int getDurationSeconds() {
        return durationSeconds;
    }

    @JsonProperty("durationSeconds")
    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    @JsonProperty("affectingWholeGame")
    public boolean isAffectingWholeGame() {
        return affectingWholeGame;
    }

    @JsonProperty("affectingWholeGame")
    public void setAffectingWholeGame(boolean affectingWholeGame) {
        this.affectingWholeGame = affectingWholeGame;
    }

    @JsonProperty("objectId")
    public PowerUpId getObjectId() {
        return objectId;
    }

    @JsonProperty("objectId")
    public void setObjectId(PowerUpId objectId) {
        this.objectId = objectId;
    }

    @JsonProperty("userExecuting")
    public UserId getUserExecuting() {
        return userExecuting;
    }

    @JsonProperty("userExecuting")
    public void setUserExecuting(UserId userExecuting) {
        this.userExecuting = userExecuting;
    }

    @JsonProperty("cardPosition")
    public int getCardPosition() {
        return cardPosition;
    }

    @JsonProperty("cardPosition")
    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    @JsonProperty("userTarget")
    public UserId getUserTarget() {
        return userTarget;
    }

    @JsonProperty("userTarget")
    public void setUserTarget(UserId userTarget) {
        this.userTarget = userTarget;
    }

    public DateTime getEnd() {
        return end;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }

    public String getUserExecutingDisplayName() {
        return userExecutingDisplayName;
    }

    public void setUserExecutingDisplayName(String name) {
        userExecutingDisplayName = name;
    }

    public String getPlayerTargetName() {
        return playerTargetName;
    }

    public void setPlayerTargetName(String playerTargetName) {
        this.playerTargetName = playerTargetName;
    }


    public int getStartGameTime() {
        return startGameTime;
    }

    public void setStartGameTime(int gameTime) {
        startGameTime = gameTime;
    }

    public int getEndGameTime() {
        return endGameTime;
    }

    public void setEndGameTime(int gameTime) {
        endGameTime = gameTime;
    }

    // Jackson writes each stored entry as a top-level property next to the declared fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unrecognised property; a repeated name overwrites the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
