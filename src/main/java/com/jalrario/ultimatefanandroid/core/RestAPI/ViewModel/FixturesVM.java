/*
 * Holds upcoming fixtures and, optionally, past fixtures, and answers lookups over them by match
 * id, team, day and competition. The future filtered view also stamps an invitation count on each
 * upcoming fixture, using invite maps passed in by the caller. Those maps are kept in fields
 * because addInvitationsCount reads them. Lookups scan the lists in order and return the first
 * hit, so list order decides ties.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class FixturesVM {
    private final List<FixtureVM> fixtures;
    private final List<FixtureVM> pastFixtures;
    private LongSparseArray<Integer> gameInvites;
    private Map<Long, Set<String>> partyInvites;

    public FixturesVM(List<FixtureVM> fixtures){
        this.fixtures = fixtures;
        // With this constructor, past lookups fall back to null or to an empty list.
        this.pastFixtures = null;
    }

    public FixturesVM(List<FixtureVM> fixtures, List<FixtureVM> pastFixtures){
        this.fixtures = fixtures;
        this.pastFixtures = pastFixtures;
    }

    public List<FixtureVM> getFixtures(){
        return fixtures;
    }

    public List<FixtureVM> getFilteredFixtures(){
        // Returns a new ArrayList, so changes to it do not alter fixtures, but the FixtureVM
        // elements are shared.
        return new ArrayList<>(fixtures);
    }

    public List<FixtureVM> getFixturesForDay(DateTime day){
        List<FixtureVM> dailyFixturesVM = new ArrayList<>();
        for (int i = 0; i < fixtures.size(); i++){
            // A fixture matches when its match time falls on the same calendar day as the given
            // day, as isTheSameDay compares them.
            if (isTheSameDay(fixtures.get(i).getMatch().getMatchTime(), day)){
                dailyFixturesVM.add(fixtures.get(i));
            }
        }

        return dailyFixturesVM;
    }

    public FixtureVM getFixture(long optaMatchId){
        for (int i = 0; i < fixtures.size(); i++) {
            if (fixtures.get(i).getMatch().getMatchId() == optaMatchId) {
                return fixtures.get(i);
            }
        }

        // Upcoming fixtures are searched first, and past fixtures only when no upcoming one has
        // the id.
        if(pastFixtures == null)
            return null;

        for (int i = 0; i < pastFixtures.size(); i++) {
            if(pastFixtures.get(i).getMatch().getMatchId() == optaMatchId){
                return pastFixtures.get(i);
            }
        }

        return null;
    }

    private boolean isTheSameDay(DateTime dateOne, DateTime dateTwo){
        // Compares year and day-of-year as each DateTime reports them in its own zone, so instants
        // from different zones are matched by their local dates.
        return dateOne.getYear() == dateTwo.getYear() && dateOne.getDayOfYear() == dateTwo.getDayOfYear();
    }

    public FixtureVM getFixtureForTeam(long teamId){
        for (int i = 0; i < fixtures.size(); i++) {
            // Only upcoming fixtures are searched, and the first one with the team at home or away
            // is returned.
            if(fixtures.get(i).getMatch().getHomeTeamId() == teamId || fixtures.get(i).getMatch().getAwayTeamId() == teamId)
                return fixtures.get(i);
        }

        return null;
    }

    public FixtureVM getNextFixture(){
        FixtureVM nextFixture;
        if(fixtures == null || fixtures.size() == 0)
            return null;

        nextFixture = fixtures.get(0);
        for (int i = 0; i < fixtures.size(); i++) {
            // The strict isBefore keeps the earlier list entry when two matches share a start
            // time. For example, of two 15:00 kickoffs, whichever comes first in the list is
            // returned.
            if(fixtures.get(i).getMatch().getMatchTime().isBefore(nextFixture.getMatch().getMatchTime()))
                nextFixture = fixtures.get(i);
        }

        return nextFixture;
    }

    private void filterOutOldFixtures(List<FixtureVM> fixtureVMs){
        if(fixtureVMs == null)
            return;

        for (int i = fixtureVMs.size() - 1; i >= 0; i--) {
            switch (fixtureVMs.get(i).getMatch().getStatus()){
                case Ended:
                case Unknown:
                    fixtureVMs.remove(i);
                    break;
            }
        }
    }

    public List<FixtureVM> getPastFixtures(){
        return pastFixtures;
    }

    public List<FixtureVM> getFutureFilteredFixtures(Set<Long> competitionIds, boolean includeActiveParties,
                                                     Map<Long, Set<String>> partyInvites, LongSparseArray<Integer> gameInvites){
        // These maps are stored before filtering because addInvitationsCount reads these fields.
        this.partyInvites = partyInvites;
        this.gameInvites = gameInvites;

        return getFilteredFixtures(competitionIds, fixtures, includeActiveParties, true);
    }

    public List<FixtureVM> getPastFilteredFixtures(Set<Long> competitionIds){
        if (pastFixtures == null){
            return new ArrayList<>();
        }

        // Past fixtures get no invitation counts and no active-party inclusion.
        return getFilteredFixtures(competitionIds, pastFixtures, false, false);
    }

    private List<FixtureVM> getFilteredFixtures(Set<Long> competitionIds, List<FixtureVM> fixtures,
                                                boolean includeActiveParties, boolean setInvitationsCount){
        // With no competition filter, the input list itself is returned, not a copy, so a caller
        // that changes it changes the stored list.
        if (competitionIds.isEmpty()){
            if (setInvitationsCount) {
                for (FixtureVM fixtureVM:fixtures) {
                    addInvitationsCount(fixtureVM);
                }
            }
            return fixtures;
        }

        List<FixtureVM> filteredVM = new ArrayList<>();
        for (FixtureVM fixtureVM : fixtures) {
            // Counts are set on every fixture, including those that are then filtered out.
            if (setInvitationsCount) {
                fixtureVM = addInvitationsCount(fixtureVM);
            }

            if (competitionIds.contains(fixtureVM.getMatch().getCompetitionId()))
                filteredVM.add(fixtureVM);
            else if (includeActiveParties){
                if (fixtureVM.getParty() != null && fixtureVM.getParty().getStatus().isGameActive()){
                    filteredVM.add(fixtureVM);
                }
            }
        }

        return filteredVM;
    }

    private FixtureVM addInvitationsCount(FixtureVM fixtureVM) {
        int challengeInvites = 0;
        // A null gameInvites map, or a missing entry in it, counts as zero.
        if (gameInvites != null && gameInvites.get(fixtureVM.getMatch().getMatchId()) != null) {
            challengeInvites = gameInvites.get(fixtureVM.getMatch().getMatchId());
        }

        // Example: gameInvites holds 2 for match 7 and partyInvites maps 7 to a set of 3 strings,
        // so the count becomes 5. With no set for match 7, the count is 2.
        if (partyInvites.containsKey(fixtureVM.getMatch().getMatchId()) && partyInvites.get(fixtureVM.getMatch().getMatchId()) != null) {
            fixtureVM.setInvitationsCount(challengeInvites + partyInvites.get(fixtureVM.getMatch().getMatchId()).size());
        } else {
            fixtureVM.setInvitationsCount(challengeInvites);
        }
        return fixtureVM;
    }
}
