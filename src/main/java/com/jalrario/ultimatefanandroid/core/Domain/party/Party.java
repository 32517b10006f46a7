package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.PartyIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TeamIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampSecondsDateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.id.PowerUpId;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Game;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Match;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUp;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * NON_NULL leaves null fields out when serialising; unknown JSON keys go to additionalProperties
 * through the any-setter instead of failing deserialisation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "ownerId",
        "lastDraftPickTime",
        "ownerFacebookId",
        "teamName",
        "teamId",
        "public_game",
        "nextIdToPick",
        "draftCountdownTarget",
        "ownerName",
        "powerups",
        "partyChannel",
        "group_id","group_name",
        "games",
        "version",
        "match",
        "games_who_left",
        "trades",
        "objectId",
        "created", "multiplier"
})
public class Party {

    /**
     * Party status: w - waiting, d - drafting, g - gameplay, e - finished
     */
    @JsonProperty("status")
    private PartyState status;

    // The id fields are read through custom deserializers into typed ids, so the setters get
    // UserId, TeamId or PartyId, not raw values.
    @JsonProperty("ownerId")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId ownerId;

    // lastDraftPickTime and draftCountdownTarget use TimestampDateDeserializer while created uses
    // TimestampSecondsDateDeserializer; keep each field with its own deserializer.
    @JsonProperty("lastDraftPickTime")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime lastDraftPickTime;

    @JsonProperty("teamName")
    private String teamName;

    @JsonProperty("teamId")
    @JsonDeserialize(using = TeamIdDeserializer.class)
    private TeamId teamId;

    // A Boolean wrapper, so an absent key stays null and is left out on output.
    @JsonProperty("public_game")
    private Boolean publicGame;

    @JsonProperty("nextIdToPick")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId nextIdToPick;

    @JsonProperty("draftCountdownTarget")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime draftCountdownTarget;

    @JsonProperty("ownerName")
    private String ownerName;

    // This field has no annotation of its own; the annotated getter and setter map it to
    // "powerups".
    private List<PowerUp> powerups = new ArrayList<PowerUp>();

    @JsonProperty("trades")
    private List<Trade> trades = new ArrayList<Trade>();

    @JsonProperty("partyChannel")
    private String partyChannel;

    // A primitive, so an absent key gives 0 and the value is always written, since NON_NULL never
    // drops primitives; multiplier behaves the same way.
    @JsonProperty("group_id")
    private long groupId;

    // The accessors carry no annotation; this field annotation maps it to "group_name".
    @JsonProperty("group_name")
    private String groupName;

    @JsonProperty("games")
    private List<Game> games = new ArrayList<Game>();

    // An Integer, so an absent key stays null.
    @JsonProperty("version")
    private Integer version;

    @JsonProperty("match")
    private Match match;

    @JsonProperty("games_who_left")
    private List<Game> gamesWhoLeft = new ArrayList<Game>();

    @JsonProperty("objectId")
    @JsonDeserialize(using = PartyIdDeserializer.class)
    private PartyId objectId;

    /**
     * Party creation time
     */
    @JsonProperty("created")
    @JsonDeserialize(using = TimestampSecondsDateDeserializer.class)
    private DateTime created;

    @JsonProperty("multiplier")
    private int multiplier;

    // Ignored as a field, but the any-getter writes its entries back out as top-level properties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Get party state
     * @return party state
     */
    @JsonProperty("status")
    public PartyState getStatus ()
    {
        return status;
    }

    /**
     * Set party state
     * @param status party state
     */
    @JsonProperty("status")
    public void setStatus (PartyState status)
    {
        this.status = status;
    }

    /**
     * Get party owner id
     * @return party owner id
     */
    @JsonProperty("ownerId")
    public UserId getOwnerId ()
    {
        return ownerId;
    }

    /**
     * Set party owner id
     * @param ownerId party owner id
     */
    @JsonProperty("ownerId")
    public void setOwnerId (UserId ownerId)
    {
        this.ownerId = ownerId;
    }

    @JsonProperty("lastDraftPickTime")
    public DateTime getLastDraftPickTime(){
        return this.lastDraftPickTime;
    }

    @JsonProperty("lastDraftPickTime")
    public void setLastDraftPickTime(DateTime lastDraftPickTime){
        this.lastDraftPickTime = lastDraftPickTime;
    }

    /**
     * Get team name
     * @return team name
     */
    @JsonProperty("teamName")
    public String getTeamName ()
    {
        return teamName;
    }

    /**
     * Set team name
     * @param teamName team name
     */
    @JsonProperty("teamName")
    public void setTeamName (String teamName)
    {
        this.teamName = teamName;
    }

    /**
     * Get id of the team
     * @return id of the team
     */
    @JsonProperty("teamId")
    public TeamId getTeamId ()
    {
        return this.teamId;
    }

    /**
     * Set id of the team
     * @param teamId id of the team
     */
    @JsonProperty("teamId")
    public void setTeamId (TeamId teamId)
    {
        this.teamId = teamId;
    }

    /**
     * Get party public status
     * @return party public status
     */
    @JsonProperty("public_game")
    public Boolean getPublicGame(){
        return this.publicGame;
    }

    /**
     * Set party public status
     * @param publicGame party public status
     */
    @JsonProperty("public_game")
    public void setPublicGame(Boolean publicGame){
        this.publicGame = publicGame;
    }

    /**
     * Get id of the next user to pick
     * @return id of the next user to pick
     */
    @JsonProperty("nextIdToPick")
    public UserId getNextIdToPick() {
        return nextIdToPick;
    }

    /**
     * Set id of the next user to pick
     * @param nextIdToPick id of the next user to pick
     */
    @JsonProperty("nextIdToPick")
    public void setNextIdToPick(UserId nextIdToPick) {
        this.nextIdToPick = nextIdToPick;
    }

    /**
     * Get party owner name
     * @return party owner name
     */
    @JsonProperty("ownerName")
    public String getOwnerName()
    {
        return ownerName;
    }

    /**
     * Set party owner name
     * @param ownerName party owner name
     */
    @JsonProperty("ownerName")
    public void setOwnerName (String ownerName)
    {
        this.ownerName = ownerName;
    }

    /**
     * Get list of used powerups
     * @return list of used powerups
     */
    @JsonProperty("powerups")
    public List<PowerUp> getPowerups() {
        return powerups;
    }

    /**
     * Set list of used powerups
     * @param powerups list of used powerups
     */
    @JsonProperty("powerups")
    public void setPowerups(List<PowerUp> powerups) {
        this.powerups = powerups;
    }


    @JsonProperty("trades")
    public List<Trade> getTrades() {
        return this.trades;
    }

    @JsonProperty("trades")
    public void setTrades(List<Trade> trades) {
        this.trades = trades;
    }

    /**
     * Get party pusher channel
     * @return party pusher channel
     */
    @JsonProperty("partyChannel")
    public String getPartyChannel() {
        return partyChannel;
    }

    /**
     * Set party pusher channel
     * @param partyChannel party pusher channel
     */
    @JsonProperty("partyChannel")
    public void setPartyChannel(String partyChannel) {
        this.partyChannel = partyChannel;
    }

    /**
     * Get user group in which this party was created
     * @return user group in which this party was created
     */
    @JsonProperty("group_id")
    public long getGroupId() {
        return groupId;
    }

    /**
     * Set user group in which this party was created
     * @param groupId user group id in which this party was created
     */
    @JsonProperty("group_id")
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Get group name in which this party was created
     * @return group name in which this party was created
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Set group name in which this party was created
     * @param groupName group name in which this party was created
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Get list of games
     * @return list of games
     */
    @JsonProperty("games")
    public List<Game> getGames() {
        return games;
    }

    /**
     * Set list of games
     * @param games list of games
     */
    @JsonProperty("games")
    public void setGames(List<Game> games) {
        this.games = games;
    }

    @JsonProperty("version")
    public Integer getVersion() {
        return version;
    }

    @JsonProperty("version")
    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Get match
     * @return match
     */
    @JsonProperty("match")
    public Match getMatch() {
        return match;
    }

    /**
     * Set match
     * @param match match
     */
    @JsonProperty("match")
    public void setMatch(Match match) {
        this.match = match;
    }

    /**
     * Get list of games that user left
     * @return list of games that user left
     */
    @JsonProperty("games_who_left")
    public List<Game> getGamesWhoLeft() {
        return gamesWhoLeft;
    }

    /**
     * Set list of games that user left
     * @param gamesWhoLeft list of games that user left
     */
    @JsonProperty("games_who_left")
    public void setGamesWhoLeft(List<Game> gamesWhoLeft) {
        this.gamesWhoLeft = gamesWhoLeft;
    }

    /**
     * Extract party model id
     * @return party model id
     */
    @JsonProperty("objectId")
    public PartyId getObjectId() {
        return objectId;
    }

    /**
     * Set party model id
     * @param objectId party model id
     */
    @JsonProperty("objectId")
    public void setObjectId(PartyId objectId) {
        this.objectId = objectId;
    }

    /**
     * Get party creation time
     * @return party creation time
     */
    @JsonProperty("created")
    public DateTime getCreated() {
        return created;
    }

    /**
     * Set party creation time
     * @param created party creation time
     */
    @JsonProperty("created")
    public void setCreated(DateTime created) {
        this.created = created;
    }

    // These accessors are unannotated; the field annotations supply the JSON name and
    // deserializer.
    public DateTime getDraftCountdownTarget() {
        return draftCountdownTarget;
    }

    public void setDraftCountdownTarget(DateTime draftCountdownTarget) {
        this.draftCountdownTarget = draftCountdownTarget;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

    /**
     * Extract team info from match. We need to distinguish opponent teams
     * @param teamId of one of the teams taking actively part in match
     * @return
     */
    public TeamInParty getTeam(TeamId teamId) {
        // Needs match and both teams to be set and teamId to be non-null; returns null when the id
        // belongs to neither team.
        if (teamId.equals(getMatch().getHomeTeam().getTeamId())) return getMatch().getHomeTeam();
        if (teamId.equals(getMatch().getAwayTeam().getTeamId())) return getMatch().getAwayTeam();
        return null;
    }

    /**
     * Extract powerup
     * @param powerUpId
     * @return
     */
    public PowerUp getPowerup(final PowerUpId powerUpId) {
        // Returns the first powerup with an equal id, or null when none matches or the list is
        // empty; powerups must not be null.
        for (PowerUp powerup : getPowerups())
            if (powerup.getObjectId().equals(powerUpId))
                return powerup;

        return null;
    }
}
