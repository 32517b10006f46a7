/*
 * Wraps a Summary as a feed row. It exposes the summary's creation time, time held and points, and
 * builds a PlayerViewModel by looking up the summary's player in the party's match.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed;

import com.jalrario.ultimatefanandroid.core.Domain.party.Party;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Player;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Summary;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.TeamInParty;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.PlayerViewModel;

import org.joda.time.DateTime;

public class SummaryFeedItemVM extends GameFeedItemViewModel {

    private final Summary mSummary;

    public SummaryFeedItemVM(Summary mSummary, int mCardPosition, Party party) {
        this.mCardPosition = mCardPosition;
        this.mSummary = mSummary;
        this.mParty = party;
    }

    public DateTime getCreated() {
        return mSummary.getCreated();
    }

    public int getTimeHeld() {
        // Unboxes the time held with intValue(), so a null from getTimeHeld() throws
        // NullPointerException here.
        return mSummary.getTimeHeld().intValue();
    }

    public int getPointsEarned() {
        return mSummary.getPointsEarned();
    }

    public PlayerViewModel getPlayer() {
        // Builds a new view model on each call, with the player and their team looked up
        // separately by the same player id in the party's match.
        Player p = mParty.getMatch().getPlayerWithId(mSummary.getPlayer());
        TeamInParty t = mParty.getMatch().getTeamForPlayerId(mSummary.getPlayer());
        return new PlayerViewModel(p, t);
    }

    public Summary getSummary() {
        return mSummary;
    }
}
