/*
 * Holds one match as Jackson reads it from JSON: teams, players, competition, timing and reward
 * data. Timestamps go through TimestampDateDeserializer into Joda DateTime values and objectId
 * through MatchIdDeserializer; keys with no field end up in additionalProperties. Beyond plain
 * accessors, three lookups search the data: getPlayerWithId scans players, getTeamForPlayerId asks
 * homeTeam then awayTeam, and getActivePlayers merges both teams' active players. None of the
 * lookups checks for null, so they depend on the list and both teams being populated.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.MatchIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.MatchId;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "competitionId",
        "gameTime",
        "lineups",
        "awayTeam",
        "optaMatchId",
        "lastEventTimestamp",
        "homeTeam",
        "competitionName",
        "objectId",
        "currentPeriodStartTime",
        "statusTimes",
        "status",
        "players",
        "lastEventMinute"
})
public class Match {
    @JsonProperty("competitionId")
    private Integer competitionId;
    // Converted from the JSON value by TimestampDateDeserializer, as are lastEventTimestamp and
    // currentPeriodStartTime; a missing key leaves null.
    @JsonProperty("gameTime")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime gameTime;
    @JsonProperty("lineups")
    private Integer lineups;
    // Both sides are nested TeamInParty objects; getTeamForPlayerId and getActivePlayers call into
    // them without null checks.
    @JsonProperty("awayTeam")
    private TeamInParty awayTeam;
    @JsonProperty("optaMatchId")
    private Integer optaMatchId;
    @JsonProperty("lastEventTimestamp")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime lastEventTimestamp;
    @JsonProperty("homeTeam")
    private TeamInParty homeTeam;
    @JsonProperty("competitionName")
    private String competitionName;
    // Parsed by MatchIdDeserializer rather than Jackson's default handling.
    @JsonProperty("objectId")
    @JsonDeserialize(using = MatchIdDeserializer.class)
    private MatchId objectId;
    @JsonProperty("currentPeriodStartTime")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime currentPeriodStartTime;
    @JsonProperty("statusTimes")
    private StatusTimes statusTimes;
    @JsonProperty("status")
    private MatchState status;
    // Starts empty, so without a "players" key getPlayerWithId finds nothing and returns null; an
    // explicit JSON null replaces the list and makes that loop throw.
    @JsonProperty("players")
    private List<Player> players = new ArrayList<Player>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Declared after additionalProperties, but its output position comes from being listed last in
    // the property order.
    @JsonProperty("lastEventMinute")
    private Integer lastEventMinute;
    // price and reward are not in the property order list, so on output they follow the listed
    // keys; price is a primitive and reads 0 when absent, while reward stays null.
    @JsonProperty("price")
    private int price;
    @JsonProperty("reward")
    private int[] reward;

    /**
     * @return The competitionId
     */
    @JsonProperty("competitionId")
    public Integer getCompetitionId() {
        return competitionId;
    }

    /**
     * @param competitionId The competitionId
     */
    @JsonProperty("competitionId")
    public void setCompetitionId(Integer competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * @return The gameTime
     */
    @JsonProperty("gameTime")
    public DateTime getGameTime() {
        return gameTime;
    }

    /**
     * @param gameTime The gameTime
     */
    @JsonProperty("gameTime")
    public void setGameTime(DateTime gameTime) {
        // Direct callers pass a ready DateTime; TimestampDateDeserializer applies only while
        // reading JSON.
        this.gameTime = gameTime;
    }

    /**
     * @return The lineups
     */
    @JsonProperty("lineups")
    public Integer getLineups() {
        return lineups;
    }

    /**
     * @param lineups The lineups
     */
    @JsonProperty("lineups")
    public void setLineups(Integer lineups) {
        this.lineups = lineups;
    }

    /**
     * @return The awayTeam
     */
    @JsonProperty("awayTeam")
    public TeamInParty getAwayTeam() {
        return awayTeam;
    }

    /**
     * @param awayTeam The awayTeam
     */
    @JsonProperty("awayTeam")
    public void setAwayTeam(TeamInParty awayTeam) {
        this.awayTeam = awayTeam;
    }

    /**
     * @return The optaMatchId
     */
    @JsonProperty("optaMatchId")
    public Integer getOptaMatchId() {
        return optaMatchId;
    }

    /**
     * @param optaMatchId The optaMatchId
     */
    @JsonProperty("optaMatchId")
    public void setOptaMatchId(Integer optaMatchId) {
        this.optaMatchId = optaMatchId;
    }

    /**
     * @return The lastEventTimestamp
     */
    @JsonProperty("lastEventTimestamp")
    public DateTime getLastEventTimestamp() {
        return lastEventTimestamp;
    }

    /**
     * @param lastEventTimestamp The lastEventTimestamp
     */
    @JsonProperty("lastEventTimestamp")
    public void setLastEventTimestamp(DateTime lastEventTimestamp) {
        this.lastEventTimestamp = lastEventTimestamp;
    }

    /**
     * @return The homeTeam
     */
    @JsonProperty("homeTeam")
    public TeamInParty getHomeTeam() {
        return homeTeam;
    }

    /**
     * @param homeTeam The homeTeam
     */
    @JsonProperty("homeTeam")
    public void setHomeTeam(TeamInParty homeTeam) {
        this.homeTeam = homeTeam;
    }

    /**
     * @return The competitionName
     */
    @JsonProperty("competitionName")
    public String getCompetitionName() {
        return competitionName;
    }

    /**
     * @param competitionName The competitionName
     */
    @JsonProperty("competitionName")
    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    /**
     * @return The objectId
     */
    @JsonProperty("objectId")
    public MatchId getObjectId() {
        return objectId;
    }

    /**
     * @param objectId The objectId
     */
    @JsonProperty("objectId")
    public void setObjectId(MatchId objectId) {
        this.objectId = objectId;
    }

    /**
     * @return The currentPeriodStartTime
     */
    @JsonProperty("currentPeriodStartTime")
    public DateTime getCurrentPeriodStartTime() {
        return currentPeriodStartTime;
    }

    /**
     * @param currentPeriodStartTime The currentPeriodStartTime
     */
    @JsonProperty("currentPeriodStartTime")
    public void setCurrentPeriodStartTime(DateTime currentPeriodStartTime) {
        this.currentPeriodStartTime = currentPeriodStartTime;
    }

    /**
     * @return The statusTimes
     */
    @JsonProperty("statusTimes")
    public StatusTimes getStatusTimes() {
        return statusTimes;
    }

    /**
     * @param statusTimes The statusTimes
     */
    @JsonProperty("statusTimes")
    public void setStatusTimes(StatusTimes statusTimes) {
        this.statusTimes = statusTimes;
    }

    /**
     * @return The status
     */
    @JsonProperty("status")
    public MatchState getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    @JsonProperty("status")
    public void setStatus(MatchState status) {
        this.status = status;
    }

    /**
     * @return The players
     */
    @JsonProperty("players")
    public List<Player> getPlayers() {
        // Returns the live list that getPlayerWithId searches, so changes made through it affect
        // later lookups.
        return players;
    }

    /**
     * @param players The players
     */
    @JsonProperty("players")
    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    @JsonProperty("lastEventMinute")
    public Integer getLastEventMinute() {
        return lastEventMinute;
    }

    @JsonProperty("lastEventMinute")
    public void setLastEventMinute(Integer lastEventMinute) {
        this.lastEventMinute = lastEventMinute;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; its entries are written as top-level keys when serialized.
        return this.additionalProperties;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int[] getReward() {
        return reward;
    }

    public void setReward(int[] reward) {
        this.reward = reward;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Repeated keys overwrite earlier values.
        this.additionalProperties.put(name, value);
    }

    /**
     * Returns player with specific id
     *
     * @param playerId
     * @return
     */
    public Player getPlayerWithId(PlayerId playerId) {
        // Linear scan in list order; the first player whose id equals the argument wins, so later
        // duplicates are never returned.
        for (Player player : players) {
            // Calls equals on each player's id, so every player scanned must have a non-null id.
            if (player.getPlayerId().equals(playerId)) {
                return player;
            }
        }

        // Reached when no player matches or the list is empty.
        return null;
    }

    /**
     * Returns team that contains specific player
     *
     * @param playerId
     * @return null if neither team contains the selected player
     */
    public TeamInParty getTeamForPlayerId(PlayerId playerId) {
        // Home is checked first, so a player listed in both teams resolves to homeTeam; both teams
        // must be non-null, and awayTeam is only consulted when home misses.
        if (homeTeam.containsPlayer(playerId)) {
            return homeTeam;
        } else if (awayTeam.containsPlayer(playerId)) {
            return awayTeam;
        }
        return null;
    }

    public List<Player> getActivePlayers() {
        // A fresh list on each call, so callers may change it without altering either team's own
        // lists.
        List<Player> playersList = new ArrayList<>();
        // Home players come first, then away, with no de-duplication; for example, 11 active home
        // and 10 active away players give a 21-element list, with indices 0 to 10 from home.
        playersList.addAll(getHomeTeam().getActivePlayers());
        playersList.addAll(getAwayTeam().getActivePlayers());

        return playersList;
    }
}
