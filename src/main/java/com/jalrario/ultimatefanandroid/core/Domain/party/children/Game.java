/*
 * Holds one user's entry as Jackson reads it from JSON: identity, favorite team, cards, score and
 * status, with identity also exposed through IBasicUserInfo. Each annotated field maps one JSON
 * key; userId goes through UserIdDeserializer, status through GameState.forValue's one-letter
 * codes, and any unmapped key lands in additionalProperties. Boxed Integer fields stay null when
 * their key is missing, so readers must check before unboxing; with NON_NULL those null fields are
 * also left out when the object is written back.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.IBasicUserInfo;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "hashScreen",
        "hashFinish",
        "hashDraft",
        "favorite_team",
        "userName",
        "ticketForDraft",
        "status",
        "facebookId",
        "displayPicture",
        "score",
        "cards",
        "userId"
})
public class Game implements IBasicUserInfo{
    // The three hash strings are stored exactly as received; nothing here computes or checks them.
    @JsonProperty("hashScreen")
    private String hashScreen;
    @JsonProperty("hashFinish")
    private String hashFinish;
    @JsonProperty("hashDraft")
    private String hashDraft;
    // TeamId is built by Jackson's default handling, unlike userId, which has its own
    // deserializer.
    @JsonProperty("favorite_team")
    private TeamId favoriteTeam;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("displayPicture")
    private String displayPicture;
    // Boxed, so a missing key gives null, and unboxing it into an int would throw.
    @JsonProperty("ticketForDraft")
    private Integer ticketForDraft;
    // Decoded by GameState.forValue, which returns null for any code it does not map.
    @JsonProperty("status")
    private GameState status;
    @JsonProperty("score")
    private Integer score;
    // Starts as an empty list, so a payload without "cards" gives an empty list; an explicit JSON
    // null replaces it with null through setCards.
    @JsonProperty("cards")
    private List<Card> cards = new ArrayList<Card>();
    @JsonProperty("userId")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId userId;
    @JsonProperty("facebookId")
    private String facebookId;
    // Holds keys that match no declared property; setAdditionalProperty adds to it while reading
    // and getAdditionalProperties puts its entries back at the top level on writing.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Mapped from the JSON key "left_on" through this field annotation; null when the key is
    // absent.
    @JsonProperty("left_on")
    private PartyState partyStateOnLeaving; //party state when user is left

    @JsonProperty("facebookId")
    public void setFacebookId(String fbId) {this.facebookId = fbId;}
    /**
     *
     * @return
     * The facebookId
     */
    @JsonProperty("facebookId")
    public String getFacebookId() {
        return facebookId;
    }

    /**
     *
     * @return
     * The hashScreen
     */
    @JsonProperty("hashScreen")
    public String getHashScreen() {
        return hashScreen;
    }

    /**
     *
     * @param hashScreen
     * The hashScreen
     */
    @JsonProperty("hashScreen")
    public void setHashScreen(String hashScreen) {
        this.hashScreen = hashScreen;
    }

    /**
     *
     * @return
     * The hashFinish
     */
    @JsonProperty("hashFinish")
    public String getHashFinish() {
        return hashFinish;
    }

    /**
     *
     * @param hashFinish
     * The hashFinish
     */
    @JsonProperty("hashFinish")
    public void setHashFinish(String hashFinish) {
        this.hashFinish = hashFinish;
    }

    /**
     *
     * @return
     * The hashDraft
     */
    @JsonProperty("hashDraft")
    public String getHashDraft() {
        return hashDraft;
    }

    /**
     *
     * @param hashDraft
     * The hashDraft
     */
    @JsonProperty("hashDraft")
    public void setHashDraft(String hashDraft) {
        this.hashDraft = hashDraft;
    }

    /**
     *
     * @return
     * The favoriteTeam
     */
    @JsonProperty("favorite_team")
    public TeamId getFavoriteTeam() {
        return favoriteTeam;
    }

    /**
     *
     * @param favoriteTeam
     * The favorite_team
     */
    @JsonProperty("favorite_team")
    public void setFavoriteTeam(TeamId favoriteTeam) {
        this.favoriteTeam = favoriteTeam;
    }
    /**
     *
     * @return
     * The userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    /**
     *
     * @param userName
     * The userName
     */
    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     *
     * @return
     * The displayPicture
     */
    @JsonProperty("displayPicture")
    public String getDisplayPicture() {
        return displayPicture;
    }

    /**
     *
     * @param displayPicture
     * The displayPicture
     */
    @JsonProperty("displayPicture")
    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    /**
     *
     * @return
     * The ticketForDraft
     */
    @JsonProperty("ticketForDraft")
    public Integer getTicketForDraft() {
        return ticketForDraft;
    }

    /**
     *
     * @param ticketForDraft
     * The ticketForDraft
     */
    @JsonProperty("ticketForDraft")
    public void setTicketForDraft(Integer ticketForDraft) {
        this.ticketForDraft = ticketForDraft;
    }

    /**
     *
     * @return
     * The status
     */
    @JsonProperty("status")
    public GameState getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    @JsonProperty("status")
    public void setStatus(GameState status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The score
     */
    @JsonProperty("score")
    public Integer getScore() {
        // May be null when the key is missing, like ticketForDraft.
        return score;
    }

    /**
     *
     * @param score
     * The score
     */
    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     *
     * @return
     * The cards
     */
    @JsonProperty("cards")
    public List<Card> getCards() {
        // Returns the live list, not a copy, so callers that modify it change this Game.
        return cards;
    }

    /**
     *
     * @param cards
     * The cards
     */
    @JsonProperty("cards")
    public void setCards(List<Card> cards) {
        // Stores the given reference, which may be null and replaces the empty default.
        this.cards = cards;
    }

    /**
     *
     * @return
     * The userId
     */
    @JsonProperty("userId")
    public UserId getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The userId
     */
    @JsonProperty("userId")
    public void setUserId(UserId userId) {
        // Direct callers bypass UserIdDeserializer, which only runs while Jackson reads JSON.
        this.userId = userId;
    }

    /**
     * Party state when user left
     * @return
     */
    public PartyState getPartyStateOnLeaving() {
        // Its value comes from the "left_on" field mapping, not from an annotation on this
        // accessor.
        return partyStateOnLeaving;
    }

    public void setPartyStateOnLeaving(PartyState partyStateOnLeaving) {
        this.partyStateOnLeaving = partyStateOnLeaving;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so entries added by callers also appear when the object is
        // serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key overwrites the previous value, as HashMap.put does.
        this.additionalProperties.put(name, value);
    }

}
