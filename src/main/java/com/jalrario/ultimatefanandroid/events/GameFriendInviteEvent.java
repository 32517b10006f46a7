/*
 * Event that pairs invite content from the invite-friend presenter with an extended party. Both
 * values are set only in the constructor and returned unchanged by the getters. There are no
 * setters.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendPresenter;

public class GameFriendInviteEvent {

    private InviteFriendPresenter.InviteFriendContent inviteFriendContent;
    private PartyExtended party;

    public GameFriendInviteEvent(InviteFriendPresenter.InviteFriendContent inviteFriendContent, PartyExtended party) {
        this.inviteFriendContent = inviteFriendContent;
        this.party = party;
    }

    public InviteFriendPresenter.InviteFriendContent getInviteFriendContent() {
        return inviteFriendContent;
    }

    public PartyExtended getParty() {
        return party;
    }
}
