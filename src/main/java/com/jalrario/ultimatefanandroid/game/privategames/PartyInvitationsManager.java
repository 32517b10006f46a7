/*
 * A single-constant enum acts as a process-wide store of which party ids the user was invited to,
 * grouped by match id. init loads the map from preferences and keeps the Context, and onPause
 * writes the map back, so changes persist only once onPause runs after init. onResume subscribes
 * to fixture updates, and each update drops every match whose fixture is missing or finished.
 * Callers add ids with markPartyInvite and drop a single party with onPartyCantBeJoined.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

import android.content.Context;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public enum PartyInvitationsManager implements FixturesNewRetriever.FixturesNewSubscriber {
    DEFAULT;
    /**
     * Match id to set of party ids; readFromDisk replaces it wholesale, so this initial empty map
     * only matters before init.
     */
    private Map<Long, Set<String>> partyInvitesForMatch = new ConcurrentHashMap<>();
    /**
     * Kept from init for onPause, so init must run before onPause.
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
        readFromDisk(context);
    }

    private void readFromDisk(Context context) {
        partyInvitesForMatch = PreferencesManager.getPrivatePartyInvites(context);
        Timber.i("invites on readFromDisk: " + partyInvitesForMatch);
    }

    /**
     * Creates the set when the match has none; a repeated partyId is stored once since it goes
     * into a Set, and the put re-stores the set, which a newly created set needs.
     */
    public void markPartyInvite(long optaMatchId, String partyId) {
        Set<String> eligiblePartiesPart = partyInvitesForMatch.get(optaMatchId);
        if (eligiblePartiesPart == null) {// no invites for this match yet, create the set
            eligiblePartiesPart = new HashSet<>();
        }
        eligiblePartiesPart.add(partyId);
        partyInvitesForMatch.put(optaMatchId, eligiblePartiesPart);
    }

    /**
     * Returns the live map, not a copy, so edits made by callers change what onPause saves.
     */
    public Map<Long, Set<String>> getPartyInvites() {
        return partyInvitesForMatch;
    }


    /**
     * Returns null when the match has no entry, which callers must handle.
     */
    public Set<String> getPartyInvites(long optaMatchId) {
        return partyInvitesForMatch.get(optaMatchId);
    }

    public void onPause() {
        PreferencesManager.setPrivatePartyInvites(context, partyInvitesForMatch);
        Timber.i("invites onPause: " + partyInvitesForMatch);
    }

    public void onResume() {
        FixturesNewRetriever.DEFAULT.registerFixtureListener(this);
    }

    @Override
    public void onFixturesChanged(FixturesVM fixturesVM) {
        // Passes the field itself, so removals act on the shared map.
        removeOldInvites(fixturesVM, partyInvitesForMatch);
    }

    private void removeOldInvites(FixturesVM fixturesVM, Map<Long, Set<String>> partyInvitesForMatch) {
        for (long optaMatchId : partyInvitesForMatch.keySet()) {
            if (inviteEligableForRemoval(optaMatchId, fixturesVM.getFixtures())) {
                partyInvitesForMatch.remove(optaMatchId);
            }
        }

    }


    /**
     * Returns false as soon as a fixture with this id is unfinished, otherwise true, including
     * when no fixture has the id; e.g. invites for match 42 are dropped if no fixture has id 42
     * and kept if one unfinished fixture does.
     */
    private boolean inviteEligableForRemoval(long optaMatchId, List<FixtureVM> fixtureVMs) {
        for (int i = 0; i < fixtureVMs.size(); i++) {
            if (fixtureVMs.get(i).getMatch().getMatchId() == optaMatchId) { //we have desired match
                if (!fixtureVMs.get(i).isFinished()) { //match not finished
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Does nothing when the match has no entry; after its last party is removed, an empty set
     * stays stored for that match.
     */
    public void onPartyCantBeJoined(String partyId, long optaMatchId) {
        Set<String> currInvites = partyInvitesForMatch.get(optaMatchId);
        if (currInvites != null) {
            currInvites.remove(partyId);
            partyInvitesForMatch.put(optaMatchId, currInvites);
        }
    }

    /**
     * Fetch errors are ignored, leaving stored invites unchanged.
     */
    @Override
    public void onFixtureRetrieveError(FailedAPIResponse failedAPIResponse) {

    }
}
