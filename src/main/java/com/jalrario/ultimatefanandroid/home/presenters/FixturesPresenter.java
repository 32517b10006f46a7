/*
 * Base class for fixtures presenters that holds the view, the last fixtures, and the init and
 * attach flags. init runs the subclass setup only while initialized is false, and the subclass
 * must set that flag itself. An attach change stores the flag before calling the subclass hook.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.home.interfaces.FixturesListViewInterface;

public abstract class FixturesPresenter implements FixturesNewRetriever.FixturesNewSubscriber {
    protected boolean initialized = false;
    protected boolean attached;
    protected final FixturesListViewInterface view;
    protected FixturesVM fixtures;

    public FixturesPresenter(FixturesListViewInterface view) {
        this.view = view;
    }

    public void init() {
        if (!initialized) {
            initPresenterSpecific();
        }
    }

    protected abstract void initPresenterSpecific();

    public abstract void onRefresh();

    public abstract void onLoadPastMatches();

    public void onViewAttachedStateChanged(boolean attached) {
        this.attached = attached;
        presenterSpecificAttachStateChanged();
    }

    protected abstract void presenterSpecificAttachStateChanged();
}
