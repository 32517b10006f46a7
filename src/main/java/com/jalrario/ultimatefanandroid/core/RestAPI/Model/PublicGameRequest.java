/*
 * Represents a user's public game request for a match as decoded by Gson: the requesting user, the
 * match, the party id, its status, and its creation, modification and completion times. It is a
 * read-only holder with getters and no Parcelable support.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;

import org.joda.time.DateTime;

public class PublicGameRequest {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("user")
    @Expose
    private long userId;
    /**
     * Gson maps the status value straight onto the MatchState enum.
     */
    @SerializedName("status")
    @Expose
    private MatchState status;
    /**
     * The JSON key "match" is stored as optaMatchId.
     */
    @SerializedName("match")
    @Expose
    private long optaMatchId;
    @SerializedName("party")
    @Expose
    private String partyId;
    @SerializedName("completed")
    @Expose
    private DateTime completed;
    @SerializedName("created")
    @Expose
    private DateTime created;
    @SerializedName("modified")
    @Expose
    private DateTime modified;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public MatchState getStatus() {
        return status;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }

    public String getPartyId() {
        return partyId;
    }

    public DateTime getCompleted() {
        return completed;
    }

    public DateTime getCreated() {
        return created;
    }

    public DateTime getModified() {
        return modified;
    }
}
