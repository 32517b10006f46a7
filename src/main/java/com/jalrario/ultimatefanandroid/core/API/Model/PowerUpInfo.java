package com.jalrario.ultimatefanandroid.core.API.Model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

/**
 * Price, duration and multiplier of one power-up type for a match. The type is read from its wire
 * code through PowerUpType.fromId.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"type", "price", "duration", "multiplier"})
public class PowerUpInfo {

    @JsonProperty("type")
    private PowerUpType type;

    @JsonProperty("price")
    private int cost;

    // Seconds the power-up lasts once executed.
    @JsonProperty("duration")
    private int durationSeconds;

    @JsonProperty("multiplier")
    private int multiplier;

    public PowerUpType getType() {
        return type;
    }

    public int getCost() {
        return cost;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getMultiplier() {
        return multiplier;
    }
}
