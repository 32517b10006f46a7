/*
 * Loads and shows the fixtures of one contest, using state and callbacks inherited from
 * FixturesPresenter. setContestId must be called before initialisation, because the initial load
 * only runs once the id is no longer -1. Results that arrive while detached are ignored, and past
 * fixtures are fetched on demand through a separate subscriber.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.home.interfaces.FixturesListViewInterface;

/**
 * Presenter for fixtures of a specific contest
 */

public class ContestFixturesPresenter extends FixturesPresenter {

    /**
     * -1 means no contest has been set.
     */
    private int contestId = -1;

    public ContestFixturesPresenter(FixturesListViewInterface viewInterface) {
        super(viewInterface);
    }

    protected void presenterSpecificAttachStateChanged() {

    }

    @Override
    protected void initPresenterSpecific() {
        // With no id the presenter stays uninitialised and shows no spinner.
        if (contestId != -1) {
            initialized = true;
            view.showLoading(true);
            FixturesNewRetriever.DEFAULT.getContestFixtures(contestId, this);
        }
    }

    @Override
    public void onRefresh() {
        // Unlike initialisation, this does not check contestId, and it also refreshes the public
        // party requests.
        FixturesNewRetriever.DEFAULT.getContestFixtures(contestId, this);
        SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
    }

    @Override
    public void onLoadPastMatches() {
        // This subscriber updates the view without checking attached, unlike the presenter's own
        // callbacks.
        FixturesNewRetriever.DEFAULT.getPastFixtures(contestId, new FixturesNewRetriever.FixturesNewSubscriber() {
            @Override
            public void onFixturesChanged(FixturesVM fixtures) {
                view.pastFixturesDataUpdate(fixtures.getPastFixtures());
            }

            @Override
            public void onFixtureRetrieveError(FailedAPIResponse error) {
                view.showErrorMessage(error.getMessage());
            }
        });
    }

    @Override
    public void onFixturesChanged(FixturesVM fixtures) {
        // Keeps the full result in the inherited fixtures field but displays only its filtered
        // list.
        if(attached) {
            this.fixtures = fixtures;
            view.showLoading(false);
            view.fixtureDataUpdate(this.fixtures.getFilteredFixtures());
        }
    }

    @Override
    public void onFixtureRetrieveError(FailedAPIResponse error) {
        if (attached) {
            view.showLoading(false);
            view.showErrorMessage(error.getMessage());
        }
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }
}
