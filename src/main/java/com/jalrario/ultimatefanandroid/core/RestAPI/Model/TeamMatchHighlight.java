/*
 * Holds one highlight of a team's match as Gson reads it: its type, the footballer it concerns, an
 * optional second footballer and when it happened. Every field has a getter and a setter, so
 * instances can be built in code as well as parsed.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class TeamMatchHighlight {

    @SerializedName("type")
    @Expose
    private MatchHighlightType type;
    /**
     * Boxed, so a missing or null related_footballer_id stays null. The setter takes a primitive
     * long, so it can set an id but can never set this field back to null.
     */
    @SerializedName("related_footballer_id")
    @Expose
    private Long relatedFootballerId;
    @SerializedName("footballer_id")
    @Expose
    private long footballerId;
    @SerializedName("timestamp")
    @Expose
    private DateTime timestamp;

    public MatchHighlightType getType() {
        return type;
    }

    public void setType(MatchHighlightType type) {
        this.type = type;
    }

    public Long getRelatedFootballerId() {
        return relatedFootballerId;
    }

    public void setRelatedFootballerId(long relatedFootballerId) {
        this.relatedFootballerId = relatedFootballerId;
    }

    public long getFootballerId() {
        return footballerId;
    }

    public void setFootballerId(long footballerId) {
        this.footballerId = footballerId;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

}
