/*
 * Event carrying a concise party plus a boolean exposed as isPopCurrentFragment. Both are final
 * and set only by the constructor.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;

public class OpenPartyScreenEvent {

    private final PartyConcise party;
    private final boolean popCurrentFramgnt;

    public OpenPartyScreenEvent(PartyConcise party, boolean popCurrentFramgnt) {
        this.party = party;
        this.popCurrentFramgnt = popCurrentFramgnt;
    }

    public PartyConcise getParty() {
        return party;
    }

    public boolean isPopCurrentFragment() {
        return popCurrentFramgnt;
    }
}
