/*
 * Event carrying a party id string, set once in the constructor and only read afterwards.
 */
package com.jalrario.ultimatefanandroid.events;

public class GamesBadgeNotificationEvent {

    private String partyId;

    public GamesBadgeNotificationEvent(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyId() {
        return partyId;
    }
}
