/*
 * Binds the single JSON field "result" to a boolean exposed as isPurchased, and Jackson drops any
 * other fields.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "result"
})
public class PlayerAveragesCheck {

    // If "result" is absent from the JSON, purchased keeps the primitive default false.
    @JsonProperty("result")
    private boolean purchased;

    @JsonProperty("result")
    public boolean isPurchased() {
        return purchased;
    }

    @JsonProperty("result")
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
