/*
 * Built by Jackson from a two-element JSON array instead of an object, keeping the first element
 * as a text match id and the second as a numeric match id.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 *  JSON Equivalent:
 * [matchId, optaMatchId: Int]
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OwnedPremiumMatch {
    private String matchId;
    private long optaMatchId;

    @JsonCreator
    public OwnedPremiumMatch(Object[] matchInfo) {
        // String.valueOf accepts any element type, turning a number or a string into text and a
        // null into "null". The second element must be an Integer or the cast throws
        // ClassCastException, and an array shorter than two throws ArrayIndexOutOfBoundsException.
        this.matchId = String.valueOf(matchInfo[0]);
        this.optaMatchId = (int) matchInfo[1];
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }

    public void setOptaMatchId(long optaMatchId) {
        this.optaMatchId = optaMatchId;
    }
}
