/*
 * Holds a player record as Jackson reads it from and writes it to JSON. It carries score figures,
 * a trending index, position, jersey number, ownership details and a list of scoring intervals.
 * The team, player and owner ids are built by their own deserializers rather than read as plain
 * values. Any JSON property not declared here is kept in additionalProperties and written back on
 * output, so unknown fields survive a read followed by a write.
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
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TeamIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL leaves null fields out of the output, and the order list fixes the sequence of the
 * written properties. Primitive fields such as score10Min are always written, because they can
 * never be null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "totalScore",
        "teamId",
        "trendingIndex",
        "position",
        "avgScore",
        "jerseyNumber",
        "displayName",
        "ownerName",
        "owned",
        "playerId",
        "ownerId",
        "score10Min",
        "history"
})

public class Player {

    // The score fields and the jersey number are boxed types, so a property missing from the JSON
    // stays null and is left out when written again.
    @JsonProperty("totalScore")
    private Integer totalScore;
    // The id fields are read with their own deserializers into typed ids instead of raw JSON
    // values.
    @JsonProperty("teamId")
    @JsonDeserialize(using = TeamIdDeserializer.class)
    private TeamId teamId;
    @JsonProperty("trendingIndex")
    private Double trendingIndex;
    @JsonProperty("position")
    private String position;
    @JsonProperty("avgScore")
    private Double avgScore;
    @JsonProperty("jerseyNumber")
    private Integer jerseyNumber;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("ownerName")
    private String ownerName;
    // Boolean rather than boolean, so a missing owned flag stays unknown (null) instead of false.
    @JsonProperty("owned")
    private Boolean owned;
    @JsonProperty("playerId")
    @JsonDeserialize(using = PlayerIdDeserializer.class)
    private PlayerId playerId;
    @JsonProperty("ownerId")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId ownerId;

    // A primitive int, so a missing value reads as 0 and is always written back out.
    @JsonProperty("score10Min")
    private int score10Min;

    // Each entry holds the points scored and the start minute of one interval. A missing history
    // stays null.
    @JsonProperty("history")
    private List<PlayerScoreInterval> history;

    // Collects every JSON property that has no declared field. The getter returns this same live
    // map, so changes made through it change this player.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("totalScore")
    public Integer getTotalScore() {
        return totalScore;
    }

    @JsonProperty("totalScore")
    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    @JsonProperty("teamId")
    public TeamId getTeamId() {
        return teamId;
    }

    @JsonProperty("teamId")
    public void setTeamId(TeamId teamId) {
        this.teamId = teamId;
    }

    @JsonProperty("trendingIndex")
    public Double getTrendingIndex() {
        return trendingIndex;
    }

    @JsonProperty("trendingIndex")
    public void setTrendingIndex(Double trendingIndex) {
        this.trendingIndex = trendingIndex;
    }

    @JsonProperty("position")
    public String getPosition() {
        return position;
    }

    @JsonProperty("position")
    public void setPosition(String position) {
        this.position = position;
    }

    @JsonProperty("avgScore")
    public Double getAvgScore() {
        return avgScore;
    }

    @JsonProperty("avgScore")
    public void setAvgScore(Double avgScore) {
        this.avgScore = avgScore;
    }

    @JsonProperty("jerseyNumber")
    public Integer getJerseyNumber() {
        return jerseyNumber;
    }

    @JsonProperty("jerseyNumber")
    public void setJerseyNumber(Integer jerseyNumber) {
        this.jerseyNumber = jerseyNumber;
    }

    @JsonProperty("displayName")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("ownerName")
    public String getOwnerName() {
        return ownerName;
    }

    @JsonProperty("ownerName")
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @JsonProperty("owned")
    public Boolean getOwned() {
        return owned;
    }

    @JsonProperty("owned")
    public void setOwned(Boolean owned) {
        this.owned = owned;
    }

    @JsonProperty("playerId")
    public PlayerId getPlayerId() {
        return playerId;
    }

    @JsonProperty("playerId")
    public void setPlayerId(PlayerId playerId) {
        this.playerId = playerId;
    }

    @JsonProperty("ownerId")
    public UserId getOwnerId() {
        return ownerId;
    }

    @JsonProperty("ownerId")
    public void setOwnerId(UserId ownerId) {
        this.ownerId = ownerId;
    }

    public int getScore10Min() {
        return score10Min;
    }

    public void setScore10Min(int score10Min) {
        this.score10Min = score10Min;
    }

    public List<PlayerScoreInterval> getHistory() {
        return history;
    }

    public void setHistory(List<PlayerScoreInterval> history) {
        this.history = history;
    }

    // Jackson writes each entry of this map as a top-level property next to the declared fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unknown JSON property; a repeated name replaces the earlier
    // value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
