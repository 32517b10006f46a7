/*
 * Event carrying one long match id, optaMatchId, read back via getOptaMatchId.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenPriorityDraftingScreenEvent {

    private long optaMatchId;

    public OpenPriorityDraftingScreenEvent(long optaMatchId) {
        this.optaMatchId = optaMatchId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
