/*
 * Holds one match plus data that callers attach later: the two teams, a party, a priority-draft
 * queue and an invitation count. The status checks read the match's current status, so updateMatch
 * changes their results while the attached data is kept.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;

public class FixtureVM {
    private Match match;
    private Team[] teams;
    private PartyConcise party;
    private PriorityDraftQueue priorityDraftingPicks;
    private int invitationsCount;

    public FixtureVM(Match match){
        this.match = match;
    }

    public Match getMatch() {
        return match;
    }

    public boolean hasLineups(){
                // Returns true for any status ordered after Pregame, so Pregame itself and any
                // earlier state report no lineups.
                return match.getStatus().isAfter(MatchState.Pregame);
    }

    public void setTeams(Team[] teams){
        this.teams = teams;
    }

    public Team[] getTeams(){
        return teams;
    }

    public boolean hasTeams(){
        // Requires exactly two entries, both non-null, so a one- or three-element array is
        // rejected.
        return teams != null && teams.length == 2 && teams[0] != null && teams[1] != null;
    }

    public void updateMatch(Match match){
        this.match = match;
    }

    public long getOptaMatchId(){
        return match.getMatchId();
    }

    public boolean isVipAvailable(){
        return match.isVipAvailable();
    }

    private boolean acc;

    public void setParty(PartyConcise party) {
        this.party = party;
    }

    public PartyConcise getParty() {
        return party;
    }

    public boolean isFinished(){
        // Returns true for Ended and for any status ordered after it.
        return !match.getStatus().isBefore(MatchState.Ended);
    }

    /**
     * Writes the same field as setPriorityDraftingPicks.
     */
    public void setPriorityDrafting(PriorityDraftQueue drafting){
        this.priorityDraftingPicks = drafting;
    }

    public PriorityDraftQueue getPriorityDraftingPicks(){return priorityDraftingPicks;}

    public void setPriorityDraftingPicks(PriorityDraftQueue priorityDraftingPicks){this.priorityDraftingPicks = priorityDraftingPicks;}

    public boolean hasPriorityDraftQueue() {
        // Both queue checks return false when no queue is set. With a queue set, exactly one of
        // them is true, depending on whether preDraftPicks is empty.
        return priorityDraftingPicks != null && priorityDraftingPicks.getPreDraftPicks().size() > 0;
    }

    public boolean hasIncompletePriorityDraftQueue() {
        return priorityDraftingPicks != null && priorityDraftingPicks.getPreDraftPicks().size() == 0;
    }

    public int getInvitationsCount() {
        return invitationsCount;
    }

    public void setInvitationsCount(int invitationsCount) {
        this.invitationsCount = invitationsCount;
    }

    public boolean isDiamondClubMatch() {
        // The test is strictly above 1, so accessLevel 2 returns true and 1 returns false.
        return match.accessLevel > 1;
    }
}
