/*
 * Connects one match's screen to the shared fixtures retriever. initiate subscribes this presenter
 * and then asks the retriever to refresh this match. Each change notification looks the match up
 * by its id and either displays it or reports it as not found. The last lookup is kept for
 * getFixture. viewDetachedFromWindow unsubscribes the presenter from the shared retriever.
 */
package com.jalrario.ultimatefanandroid.ui.presenters;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.ui.interfaces.FixtureDependantView;

public class FixturePresenter implements FixturesNewRetriever.FixturesNewSubscriber
{

    private final FixtureDependantView view;
    private final long optaMatchId;
    private FixtureVM fixture;

    public FixturePresenter(final long optaMatchId, final FixtureDependantView view)
    {
        this.optaMatchId = optaMatchId;
        this.view = view;
    }

    public void initiate()
    {
        // Subscribing before the refresh request means a result delivered by that request already
        // has this listener registered.
        FixturesNewRetriever.DEFAULT.registerFixtureListener(this);
        FixturesNewRetriever.DEFAULT.updateFixture(optaMatchId);
    }

    @Override
    public void onFixturesChanged(FixturesVM vm)
    {
        // Changes that arrive while the view is detached are dropped, so fixture keeps its
        // previous value, which is null until a change is handled.
        if (view.isAttached())
        {
            fixture = vm.getFixture(optaMatchId);
            if (fixture != null)
            {
                view.displayData(fixture);
            } else
            {
                view.fixtureNotFound();
            }
        }
    }

    @Override
    public void onFixtureRetrieveError(FailedAPIResponse response)
    {
        // Unlike change notifications, errors reach the view whether or not it is attached.
        view.fixturesRetrieveError(response);
    }

    public void viewDetachedFromWindow()
    {
        FixturesNewRetriever.DEFAULT.unregisterFixtureListener(this);
    }

    public FixtureVM getFixture()
    {
        return fixture;
    }

    public void updateFixture()
    {
        FixturesNewRetriever.DEFAULT.updateFixture(optaMatchId);
    }

    public long getOptaMatchId()
    {
        return optaMatchId;
    }
}
