/*
 * Contract for a league filter panel that can be shown, hidden and queried for visibility. Callers
 * push it the league list, the set of active filter ids and fixture data, and register a listener
 * for its events.
 */
package com.jalrario.ultimatefanandroid.home.interfaces;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.LeagueFilterItemVM;
import com.jalrario.ultimatefanandroid.home.ui.LeagueFilterViewImpl;

import java.util.List;
import java.util.Set;

public interface LeagueFilterView {

    void show();

    void hide();

    boolean isFilterShown();

    void setFilterViewEventListener(LeagueFilterViewImpl.FilterViewEventListener filterViewEventListener);

    void onLeaguesDataChanged(List<LeagueFilterItemVM> leagues);

    void onFiltersChanged(Set<Long> activeFilters);

    void fixutresDataUpdate(List<FixtureVM> fixturesDataItems, FixturesVM fixturesVM);
}
