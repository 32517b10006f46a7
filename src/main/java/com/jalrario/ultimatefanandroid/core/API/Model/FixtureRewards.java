/*
 * Jackson holder mapping string keys to arrays of integer rewards; the creator receives the whole
 * JSON object as the map.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL affects only writing: null properties are left out when this object is serialized.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FixtureRewards {

    /**
     * Elements are boxed Integers, so an array may hold nulls taken from JSON nulls.
     */
    private Map<String, Integer[]> rewardsPerPlayersNumber = new HashMap<>();

    @JsonCreator
    public FixtureRewards(Map<String, Integer[]> rewardsPerPlayersNumber) {
        this.rewardsPerPlayersNumber = rewardsPerPlayersNumber;
    }

    public Map<String, Integer[]> getRewardsPerPlayersNumber() {
        return rewardsPerPlayersNumber;
    }

    @JsonAnySetter
    public void setRewardsPerPlayersNumber(Map<String, Integer[]> rewardsPerPlayersNumber) {
        this.rewardsPerPlayersNumber = rewardsPerPlayersNumber;
    }
}
