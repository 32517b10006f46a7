/*
 * Holds a priority draft queue for one match as returned by the API: its id, the match id, a
 * status string and the list of pre-draft picks, all filled by Gson and read through getters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftQueuePickModel;

import java.util.List;

public class PriorityDraftQueue {
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("match")
    @Expose
    private long matchId;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Starts as null, so getPreDraftPicks returns null when the JSON has no pre_draft_picks key,
     * and callers need to check before iterating.
     */
    @SerializedName("pre_draft_picks")
    @Expose
    private List<PriorityDraftQueuePickModel> preDraftPicks = null;

    public long getId() {
        return id;
    }

    public long getMatchId() {
        return matchId;
    }

    public String getStatus() {
        return status;
    }

    public List<PriorityDraftQueuePickModel> getPreDraftPicks() {
        return preDraftPicks;
    }
}
