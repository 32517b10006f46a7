package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * One picked player of a game: the player, the actions that scored on the card, the summaries of
 * the time it was held and the points it earned.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "player",
        "actions",
        "summaries",
        "pointsEarned"
})
public class Card {

    @JsonProperty("player")
    private Player player;
    // Both lists start out empty, but a JSON null replaces them with null.
    @JsonProperty("actions")
    private List<Action> actions = new ArrayList<Action>();
    @JsonProperty("summaries")
    private List<Summary> summaries = new ArrayList<Summary>();
    @JsonProperty("pointsEarned")
    private Integer pointsEarned;

    @JsonProperty("player")
    public Player getPlayer() {
        return player;
    }

    @JsonProperty("actions")
    public List<Action> getActions() {
        return actions;
    }

    @JsonProperty("summaries")
    public List<Summary> getSummaries() {
        return summaries;
    }

    @JsonProperty("pointsEarned")
    public Integer getPointsEarned() {
        return pointsEarned;
    }
}
