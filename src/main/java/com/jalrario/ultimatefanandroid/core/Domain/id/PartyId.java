/*
 * Wraps a party id string. Two instances are equal when their strings are equal, and toString
 * yields the bare string for direct use in text.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

public class PartyId {

    private String mPartyId;

    public PartyId(String partyId) {
        mPartyId = partyId;
    }

    public String getPartyId() {
        return mPartyId;
    }


    @Override
    public String toString() {
        return mPartyId;
    }


    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof PartyId) {
            return mPartyId.equals(((PartyId) object).mPartyId);
        }

        return false;
    }
}
