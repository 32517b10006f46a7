package com.jalrario.ultimatefanandroid.ui.interfaces;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

/**
 * A view that shows one fixture and is driven by FixturePresenter.
 */
public interface FixtureDependantView {

    /**
     * Fixture changes are delivered only while this is true.
     */
    boolean isAttached();

    void displayData(FixtureVM fixture);

    void fixtureNotFound();

    void fixturesRetrieveError(FailedAPIResponse response);
}
