/*
 * Gson writes these fields under the JSON keys "match" and "pre_draft_picks". With no getters, the
 * values reach other code through serialization.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO for a match's priority draft queue of picks
 *
 */
public class PriorityDraftQueueModel {

    @SerializedName("match")
    private long matchId;

    @SerializedName("pre_draft_picks")
    private List<PriorityDraftQueuePickModel> picks;

    public PriorityDraftQueueModel(long matchId, List<PriorityDraftQueuePickModel> picks) {
        this.matchId = matchId;
        this.picks = picks;
    }
}
