package com.jalrario.ultimatefanandroid.home.interfaces;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

import java.util.List;

/**
 * Interface specifying who can display the data and what data to display.
 */

public interface FixturesListViewInterface {

    /**
     * True shows the empty-results view, false hides it.
     */
    void showNoResultsView(boolean showNoResults);

    void showErrorMessage(String error);

    void showLoading(boolean showLoading);

    void fixtureDataUpdate(List<FixtureVM> fixturesDataItems);

    /**
     * Past fixtures arrive separately from fixtureDataUpdate, each call with its own list.
     */
    void pastFixturesDataUpdate(List<FixtureVM> fixtureVMS);

    void trackFixturesScreenOncePerDay();

}
