/*
 * Holds the point-scoring section of the localisation JSON: the text under yellow_card, plus any
 * other keys kept in a map. Null fields are left out when written.
 */
package com.jalrario.ultimatefanandroid.core.Domain.localisation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "yellow_card"
})
public class PointScoring {

    @JsonProperty("yellow_card")
    private String yellowCard;
    // Created eagerly so the any-setter can store keys without a null check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("yellow_card")
    public String getYellowCard() {
        return yellowCard;
    }

    @JsonProperty("yellow_card")
    public void setYellowCard(String yellowCard) {
        this.yellowCard = yellowCard;
    }

    // Returns the live map; entries in it are written back beside yellow_card on serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives every key other than yellow_card; a repeated key keeps only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
