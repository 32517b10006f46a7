/*
 * Immutable row model for one game in the party lobby before the draft, carrying party context
 * with the game. The profile is the only field set later. It also decides whether the viewer may
 * leave the game.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;

public class PreDraftGameVM {
    private final Game game;
    private final boolean ownProfile;
    private final PartyState currentPartyState;
    private final boolean isPartyAdmin;
    private final boolean isPublicParty;
    private ProfileREST userProfile;
    private final String partyId;
    private final long optaMatchId;

    public PreDraftGameVM(Game game, boolean ownProfile, boolean isPartyAdmin, boolean isPublicParty, PartyState currentPartyState, String partyId, long optaMatchId) {
        this.game = game;
        this.ownProfile = ownProfile;
        this.isPartyAdmin = isPartyAdmin;
        this.isPublicParty = isPublicParty;
        this.currentPartyState = currentPartyState;
        this.partyId = partyId;
        this.optaMatchId = optaMatchId;
    }

    public Game getGame() {
        return game;
    }

    public void setUserProfile(ProfileREST profile){
        this.userProfile = profile;
    }

    public ProfileREST getUserProfile() {
        return userProfile;
    }

    public boolean isOwnProfile() {
        return ownProfile;
    }

    /**
     * Leaving needs all of these: a private party, the viewer's own game, and a party that is
     * Waiting or Abandoned.
     */
    public boolean canLeaveGame() {
        return !isPublicParty && isOwnProfile() && isPartyStateAllowsLeaving();
    }

    private boolean isPartyStateAllowsLeaving() {
        return currentPartyState == PartyState.Waiting || currentPartyState == PartyState.Abandoned;
    }

    public boolean isPartyAdmin() {
        return isPartyAdmin;
    }

    public String getPartyId() {
        return partyId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
