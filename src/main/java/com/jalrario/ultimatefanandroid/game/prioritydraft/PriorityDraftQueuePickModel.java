package com.jalrario.ultimatefanandroid.game.prioritydraft;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for priority draft pick along with the pick order in the priority queue
 *
 */
public class PriorityDraftQueuePickModel {

    /**
     * Serialized under "player"; holds the footballer's id, not a full object.
     */
    @SerializedName("player")
    private long footballerId;

    /**
     * Serialized under "order"; the summary list shows this value as is.
     */
    @SerializedName("order")
    private int order;


    public PriorityDraftQueuePickModel(long footballerId, int order) {
        this.footballerId = footballerId;
        this.order = order;
    }

    public long getFootballerId() {
        return footballerId;
    }

    public int getOrder() {
        return order;
    }
}
