/*
 * Text that reports how many fixtures have lineups. If FixturesNewRetriever.DEFAULT has fixtures
 * in memory they are used at once; otherwise the view subscribes and starts a fetch. With no
 * matching fixtures it shows the base text at half alpha; otherwise it appends the count as " (N
 * live)" at full alpha.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;

import java.util.List;

import org.joda.time.DateTime;

public class EmptySlotInGamesView extends TextView implements FixturesNewRetriever.FixturesNewSubscriber{
    public EmptySlotInGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A null from memory means nothing is cached, so the view registers as a listener and
        // waits for onFixturesChanged.
        if(FixturesNewRetriever.DEFAULT.getFixturesFromMemory() == null) {
            FixturesNewRetriever.DEFAULT.registerFixtureListener(this);
            FixturesNewRetriever.DEFAULT.getFixtures();
        } else {
            decideOnMessage(FixturesNewRetriever.DEFAULT.getFixturesFromMemory());
        }
    }

    private void decideOnMessage(List<FixtureVM> fixtures) {
        int numberOfLiveFixtures = numberOfGamesOpen(fixtures);
        String message = getResources().getString(R.string.games_list_see_available_fixtures_btn);
        // Example: three fixtures of which two have lineups give "... (2 live)" at alpha 1. None,
        // or a null list, gives the plain text at alpha 0.5.
        if(fixtures == null || numberOfLiveFixtures <= 0) {
            setAlpha(0.50f);
        } else {
            message += " (" + String.valueOf(numberOfLiveFixtures) + " live)";
            setAlpha(1f);
        }

        setText(message);
    }

    private int numberOfGamesOpen(List<FixtureVM> fixtures) {
        if(fixtures == null) return 0;

        DateTime now = new DateTime();
        int fixturesCount = 0;
        for(int i = 0; i < fixtures.size(); i++) {
            // Only hasLineups is counted; no start time is checked.
            if(fixtures.get(i).hasLineups()) fixturesCount++;
        }
        return fixturesCount;
    }

    @Override
    public void onFixturesChanged(FixturesVM filteredFixtures) {
        // The text updates only while the view has a parent, and the listener is dropped after the
        // first delivery, so later fixture changes do not reach this view.
        if(getParent() != null) decideOnMessage(filteredFixtures.getFilteredFixtures());
        FixturesNewRetriever.DEFAULT.unregisterFixtureListener(this);
    }

    @Override
    public void onFixtureRetrieveError(FailedAPIResponse error) {
        // An error leaves the listener registered, so a later successful fetch can still update
        // the text.
        if(getParent() != null) decideOnMessage(null);
    }
}
