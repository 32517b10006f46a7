/*
 * Holds a list of fixtures and answers the queries a fixtures screen makes: distinct upcoming
 * match days, fixtures on one day, lookups by match id, numeric id or team, and the earliest
 * kick-off. Filtering works on copies, so these queries never change the stored list. getFixtures
 * returns that stored list itself. Days are compared by year and day of year.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.Domain.Fixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

public class FixturesViewModel {
    private List<Fixture> fixtures;

    public FixturesViewModel(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }

    /**
     * Drops Ended and Unknown fixtures, keeps the first game time seen for each remaining day,
     * then sorts ascending. Example: fixtures at 14:00 and 20:00 on one day and 18:00 the next
     * give two entries, 14:00 and the next day's 18:00.
     */
    public List<DateTime> getGameTimes() {
        List<Fixture> tempFixtures = new ArrayList<>(fixtures);
        filterOutOldFixtures(tempFixtures);
        Set<DateTime> dateTimes = new HashSet<>();
        for (Fixture fixture : tempFixtures) {
            boolean shouldAdd = true;
            // A Set alone would not merge two different times on the same day, so every kept time
            // is checked.
            for (DateTime dateTime : dateTimes) {
                if (isTheSameDay(fixture.getGameTime(), dateTime)) {
                    shouldAdd = false;
                }
            }
            if (shouldAdd) {
                dateTimes.add(fixture.getGameTime());
            }
        }
        ArrayList<DateTime> dateTimeList = new ArrayList<>(dateTimes);
        Collections.sort(dateTimeList);
        return dateTimeList;
    }

    public List<Fixture> getFixtures() {
        return fixtures;
    }

    public List<Fixture> getFilteredFixtures() {
        List<Fixture> filtered = new ArrayList<>(fixtures);
        filterOutOldFixtures(filtered);
        return filtered;
    }

    /**
     * Searches the full list, so ended and unknown fixtures on that day are included.
     */
    public List<Fixture> getFixturesForDay(DateTime day) {
        List<Fixture> fixturesForDay = new ArrayList<>();
        for (Fixture fixture : fixtures) {
            if (isTheSameDay(fixture.getGameTime(), day)) {
                fixturesForDay.add(fixture);
            }
        }
        return fixturesForDay;
    }

    public Fixture getFixture(String matchId) {
        for (Fixture f : fixtures) {
            // Returns the first fixture in list order whose match id equals the argument, or null
            // when none does.
            if (f.getObjectId().getMatchId().equals(matchId)) {
                return f;
            }
        }
        return null;
    }

    private boolean isTheSameDay(DateTime dateTime1, DateTime dateTime2) {
        // Each value's year and day of year come from its own time zone.
        return dateTime1.getYear() == dateTime2.getYear() &&
                dateTime1.getDayOfYear() == dateTime2.getDayOfYear();
    }

    public Fixture getFixture(long optaMatchId) {
        for (Fixture f : fixtures) {
            if (f.getOptaMatchId() == optaMatchId) {
                return f;
            }
        }
        return null;
    }

    public Fixture getFixtureForTeam(long teamId) {
        for (Fixture f : fixtures) {
            // A team matches as either home or away; the first such fixture in list order is
            // returned.
            if (f.getHomeTeam().getTeamId().getTeamId() == teamId
                    || f.getAwayTeam().getTeamId().getTeamId() == teamId) {
                return f;
            }
        }
        return null;
    }

    /**
     * Picks the earliest game time across all fixtures, ended ones included; on equal times the
     * earlier list entry wins because isBefore is strict.
     */
    public Fixture getNextFixture() {
        if (fixtures == null || fixtures.size() == 0) {
            return null;
        }

        Fixture nextFixture = fixtures.get(0);

        for (Fixture test : fixtures) {
            if (test.getGameTime().isBefore(nextFixture.getGameTime())) {
                nextFixture = test;
            }
        }

        return nextFixture;
    }

    private void filterOutOldFixtures(List<Fixture> fixtures) {
        if (fixtures == null) {
            return;
        }
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = fixtures.size() - 1; i >= 0; i--) {
            Fixture fixture = fixtures.get(i);
            // Only Ended and Unknown are removed; every other status stays.
            switch (fixture.getStatus()) {
                case Ended:
                case Unknown:
                    fixtures.remove(i);
                    break;
            }
        }
    }
}
