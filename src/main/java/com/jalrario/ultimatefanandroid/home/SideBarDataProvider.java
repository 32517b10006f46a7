/*
 * Contract for refreshing and fetching parties, invitations, group invitations and public party
 * requests; none returns a value, and register and unregister manage OnPartiesChangedListener
 * instances.
 */
package com.jalrario.ultimatefanandroid.home;

import com.jalrario.ultimatefanandroid.core.Domain.party.listeners.OnPartiesChangedListener;

public interface SideBarDataProvider {

    void updateParties();
    void getCurrentParties();
    void getCurrentInvitations();
    void getGroupInvitations();
    void getCurrentPublicPartyRequests();

    void register(OnPartiesChangedListener listener);
    void unregister(OnPartiesChangedListener listener);

}
