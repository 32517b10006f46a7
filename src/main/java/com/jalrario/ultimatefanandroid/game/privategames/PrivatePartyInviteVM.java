/*
 * Pairs a fetched party with its admin's profile; the party is fixed at construction and the
 * profile stays null until setAdminProfile attaches it.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;

/**
 * ViewModel for displaying invites to private games
 */

public class PrivatePartyInviteVM {
    private final PartyExtended partyExtended;
    /**
     * Null until a matching profile arrives; PrivatePartyInviteBtn then skips its label and
     * avatar.
     */
    private ProfileREST adminProfile;
    public PrivatePartyInviteVM(PartyExtended party) {
        this.partyExtended = party;
    }

    public PartyExtended getPartyExtended() {
        return partyExtended;
    }

    public ProfileREST getAdminProfile() {
        return adminProfile;
    }

    public void setAdminProfile(ProfileREST adminProfile) {
        this.adminProfile = adminProfile;
    }
}
