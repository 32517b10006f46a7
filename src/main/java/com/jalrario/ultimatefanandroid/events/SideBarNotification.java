/*
 * Event with an optional party id. The no-argument constructor leaves it null, and the other
 * constructor sets it.
 */
package com.jalrario.ultimatefanandroid.events;

public class SideBarNotification {
    private String partyId;

    public SideBarNotification(){

    }

    public SideBarNotification(String partyId) {
        this.partyId = partyId;

    }

    public String getPartyId() {
        return partyId;
    }
}
