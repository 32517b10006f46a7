/*
 * Jackson model that keeps a whole JSON object as a map from mode key to FixtureRewards instead of
 * fixed fields.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.jalrario.ultimatefanandroid.core.API.Model.FixtureRewards;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FixtureRewardsAllModes {
    /**
     * Ignored as a field so no "additionalProperties" key is written; the any-getter emits the
     * entries instead.
     */
    @JsonIgnore
    private Map<String, FixtureRewards> additionalProperties = new HashMap<String, FixtureRewards>();

    @JsonCreator
    public FixtureRewardsAllModes(Map<String, FixtureRewards> modeAndRewardsMap) {
        additionalProperties = modeAndRewardsMap;
    }

    @JsonAnyGetter
    public Map<String, FixtureRewards> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(
            Map<String, FixtureRewards> modeAndRewardsMap) {
        // Replaces the whole map instead of adding entries.
        this.additionalProperties = modeAndRewardsMap;
    }
}
