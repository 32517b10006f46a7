/*
 * Builds the league filter list from fixtures and keeps the user's competition selection. Each
 * fixtures update rebuilds the items: unique competitions from future then past fixtures, sorted,
 * with a clear item first. Each notify then reapplies selection flags from selectedCompetitions.
 * An empty selection means no filter, so every competition item shows as selected and the clear
 * item does not.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.content.Context;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.CompetitionOrderSettingsProvider;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.LeagueFilterItemVM;
import com.jalrario.ultimatefanandroid.home.interfaces.LeagueFilterView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LeagueFilterPresenter {

    /**
     * Reserved id for the clear-selection item; a real competition with this id would behave as
     * the clear item.
     */
    public static final long CLEAR_SELECTION_ITEM_ID = -11;

    private final LeagueFilterView view;
    private Set<Long> selectedCompetitions = new HashSet<>();
    /**
     * Null until onFixturesChanged first runs; notifyViewOnDataChange iterates it.
     */
    private List<LeagueFilterItemVM> leagues;
    private final String clearItemLabel;

    public LeagueFilterPresenter(LeagueFilterView view, Context context) {
        this.view = view;
        clearItemLabel = context.getString(R.string.league_filter_clear_label);
    }

    /**
     * futureFixtures must be non-null since its size is read, but pastFixtures may be null.
     */
    public void onFixturesChanged(List<FixtureVM> futureFixtures, FixturesVM pastFixtures) {
        leagues = extractLeagues(futureFixtures, pastFixtures);
        notifyViewOnDataChange();
    }

    private void notifyViewOnDataChange() {
        // Example: with selection {5} and items [clear, 5, 7], clear, 5 and 7 come out marked,
        // marked and unmarked. With an empty selection, clear is unmarked and both 5 and 7 are
        // marked.
        for (int i = 0; i < leagues.size(); i++) {
            if (leagues.get(i).getCompetitionId() == CLEAR_SELECTION_ITEM_ID) {
                leagues.get(i).setSelected(!selectedCompetitions.isEmpty());
            } else {
                leagues.get(i).setSelected(selectedCompetitions.isEmpty()
                        || selectedCompetitions.contains(leagues.get(i).getCompetitionId()));
            }
        }

        view.onLeaguesDataChanged(leagues);
    }

    private List<LeagueFilterItemVM> extractLeagues(List<FixtureVM> futureFixtures, FixturesVM pastFixtures) {
        List<LeagueFilterItemVM> leagues = new ArrayList<>();
        // usedIds keeps the first fixture's competition name for each id and drops later
        // duplicates.
        Set<Long> usedIds = new HashSet<>();

        for (int i = 0; i < futureFixtures.size(); i++) {
            addCompetitionIfMissing(futureFixtures.get(i), leagues, usedIds);
        }

        if (pastFixtures != null) {
            for (int i = 0; i < pastFixtures.getPastFixtures().size(); i++) {
                addCompetitionIfMissing(pastFixtures.getPastFixtures().get(i), leagues, usedIds);
            }
        }

        // Sorting happens before the clear item is inserted, so that item always stays at index
        // zero.
        CompetitionOrderSettingsProvider.INSTANCE.sortCompetitions(leagues);

        leagues.add(0, new LeagueFilterItemVM(CLEAR_SELECTION_ITEM_ID, clearItemLabel));

        return leagues;
    }

    private void addCompetitionIfMissing(FixtureVM fixture,
                                         List<LeagueFilterItemVM> leagues,
                                         Set<Long> usedIds) {
        if (!usedIds.contains(fixture.getMatch().getCompetitionId())) {
            leagues.add(new LeagueFilterItemVM(fixture.getMatch().getCompetitionId(),
                    getCompetitionName(fixture.getMatch().getCompetitionName())));
            usedIds.add(fixture.getMatch().getCompetitionId());
        }
    }


    /**
     * The raw competition name is the lookup key in the current locale's extra properties. Only a
     * String value replaces it; otherwise the raw name is returned.
     */
    private String getCompetitionName(String competitionName){
        if (DynamicLocalisationHelper.DEFAULT.isLocalisationsAvailable()) {
            Object localisationProvidedValue = DynamicLocalisationHelper.DEFAULT.getLocalisations()
                    .getLocalisation(DynamicLocalisationHelper.DEFAULT.getCurrentLocale()).getAdditionalProperties()
                    .get(competitionName);
            if (localisationProvidedValue != null && localisationProvidedValue instanceof String) {
                return (String) localisationProvidedValue;
            }
        }

        return competitionName;
    }

    public void onLeagueFilteredSelected(LeagueFilterItemVM leagueFilterItemVM) {
        if (leagueFilterItemVM.getCompetitionId() == CLEAR_SELECTION_ITEM_ID) {
            selectedCompetitions.clear();
            notifyViewOnDataChange();
        } else {
            // Toggle: add returns false when the id is already present, and the id is then
            // removed. For example, {3} tapped on 3 becomes {}, meaning all, and tapped on 4
            // becomes {3, 4}.
            if (!selectedCompetitions.add(leagueFilterItemVM.getCompetitionId())) {
                selectedCompetitions.remove(leagueFilterItemVM.getCompetitionId());
            }
        }

        notifyViewOnDataChange();
        // The view receives this presenter's own set, not a copy, so later toggles change that
        // same object.
        view.onFiltersChanged(selectedCompetitions);
    }

}
