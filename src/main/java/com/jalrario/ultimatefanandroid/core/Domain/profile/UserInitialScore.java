/*
 * Jackson holder for a reply that carries one integer under initial_score; unknown keys are
 * skipped.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JSON Equivalent:
 {
 "initial_score":      int
 }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("initial_score")
public class UserInitialScore {


    /**
     * A primitive int, so a reply without the key reads as 0 and cannot be told apart from a real
     * zero score.
     */
    @JsonProperty("initial_score")
    private int initialScore;

    @JsonProperty("initial_score")
    public int getInitialScore() {
        return initialScore;
    }

    @JsonProperty("initial_score")
    public void setInitialScore(int initialScore) {
        this.initialScore = initialScore;
    }
}
