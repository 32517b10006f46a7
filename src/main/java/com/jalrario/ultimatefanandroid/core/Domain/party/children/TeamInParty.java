/*
 * Models a team as it appears inside a party response, with three separate Player lists
 * (substitute, active and squad) plus an id, name, hash tag, design identifier and score. Jackson
 * builds it through the annotated setters and uses TeamIdDeserializer for the id. Unknown keys go
 * into additionalProperties, and that includes ownedPlayers, which appears in the property order
 * but has no field. containsPlayer checks membership by scanning only the squad list, so a player
 * listed only as active or substitute is not found. Null fields are omitted on output.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TeamIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Team returned in a party
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "teamId",
        "substitutePlayers",
        "ownedPlayers",
        "designIdentifier",
        "activePlayers",
        "squadPlayers",
        "hashTag",
        "name",
        "score"
})
public class TeamInParty {

    // Only the squad players are searched.
    public boolean containsPlayer(PlayerId id) {
        // Linear scan that stops at the first Player whose id equals the argument; with the
        // default empty list the loop body never runs. For example, with squad ids 7 and 9 and an
        // argument of 9, the second iteration matches and the method returns true.
        for (Player player : squadPlayers) {
            if (player.getPlayerId().equals(id))
                return true;
        }

        // Reached when no squad entry matched, which includes the case of an empty squad.
        return false;
    }

    @JsonProperty("teamId")
    @JsonDeserialize(using = TeamIdDeserializer.class)
    private TeamId teamId;
    // All three lists start empty, so containsPlayer and callers can iterate over a freshly
    // constructed team; each setter replaces the list object outright rather than copying into it.
    @JsonProperty("substitutePlayers")
    private List<Player> substitutePlayers = new ArrayList<Player>();
    @JsonProperty("designIdentifier")
    private String designIdentifier;
    @JsonProperty("activePlayers")
    private List<Player> activePlayers = new ArrayList<Player>();
    @JsonProperty("squadPlayers")
    private List<Player> squadPlayers = new ArrayList<Player>();
    @JsonProperty("hashTag")
    private String hashTag;
    @JsonProperty("name")
    private String name;
    @JsonProperty("score")
    private Integer score;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("teamId")
    public TeamId getTeamId() {
        return teamId;
    }

    @JsonProperty("teamId")
    public void setTeamId(TeamId teamId) {
        this.teamId = teamId;
    }

    @JsonProperty("substitutePlayers")
    public List<Player> getSubstitutePlayers() {
        // Returns the stored list itself, so edits made by the caller change this team's state.
        return substitutePlayers;
    }

    @JsonProperty("substitutePlayers")
    public void setSubstitutePlayers(List<Player> substitutePlayers) {
        this.substitutePlayers = substitutePlayers;
    }

    @JsonProperty("designIdentifier")
    public String getDesignIdentifier() {
        return designIdentifier;
    }

    @JsonProperty("designIdentifier")
    public void setDesignIdentifier(String designIdentifier) {
        this.designIdentifier = designIdentifier;
    }

    @JsonProperty("activePlayers")
    public List<Player> getActivePlayers() {
        return activePlayers;
    }

    @JsonProperty("activePlayers")
    public void setActivePlayers(List<Player> activePlayers) {
        this.activePlayers = activePlayers;
    }

    @JsonProperty("squadPlayers")
    public List<Player> getSquadPlayers() {
        return squadPlayers;
    }

    @JsonProperty("squadPlayers")
    public void setSquadPlayers(List<Player> squadPlayers) {
        this.squadPlayers = squadPlayers;
    }

    @JsonProperty("hashTag")
    public String getHashTag() {
        return hashTag;
    }

    @JsonProperty("hashTag")
    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
