/*
 * Jackson holder for a map from string keys to integer rewards; the creator takes the whole JSON
 * object as that map.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public class ContestRewards {
    /**
     * The default empty map is replaced by whatever the constructor or setter receives, including
     * null.
     */
    private Map<String, Integer> rewards = new HashMap<>();

    @JsonCreator
    public ContestRewards(Map<String, Integer> rewards) {
        this.rewards = rewards;
    }

    public Map<String, Integer> getRewards() {
        return rewards;
    }

    @JsonAnySetter
    public void setRewards(Map<String, Integer> rewards) {
        this.rewards = rewards;
    }
}
