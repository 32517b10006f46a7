/*
 * Abstract base for presenters that hand a trend view sorted lists of player trend data for the
 * current and the last match. A filter view reports the chosen option through onFilterSelected,
 * which stores the position and asks the subclass to push data again through
 * notifyViewOnDataChange. Subclasses load their data through one of the two init overloads, and
 * setView must be called before any notification reaches the view.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.content.Context;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PlayersTrendVM;
import com.jalrario.ultimatefanandroid.game.ui.UFLFilterView;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class MatchDataTrendPresenter implements UFLFilterView.OnFilterSelectedListener {

    /**
     * Orders entries by match points, highest first: negating compareTo puts 12 points ahead of 7.
     */
    protected static final Comparator<PlayersTrendVM> MATCH_POINTS_COMPARATOR = new Comparator<PlayersTrendVM>() {
        @Override
        public int compare(PlayersTrendVM playersTrendVM, PlayersTrendVM t1) {
            return Integer.valueOf(playersTrendVM.getFootballerMatchData().getPoints()).compareTo
                    (Integer.valueOf(t1.getFootballerMatchData().getPoints())) * -1;
        }
    };

    /**
     * Same descending order as above, but on the last-10-minutes value.
     */
    protected static final Comparator<PlayersTrendVM> LAST_10_MINS_COMPARATOR = new Comparator<PlayersTrendVM>() {
        @Override
        public int compare(PlayersTrendVM playersTrendVM, PlayersTrendVM t1) {
            return Integer.valueOf(playersTrendVM.getFootballerMatchData().getLast10Mins()).compareTo
                    (Integer.valueOf(t1.getFootballerMatchData().getLast10Mins())) * -1;
        }
    };
    protected List<PlayersTrendVM> currentMatchTrendData = new ArrayList<>();
    protected List<PlayersTrendVM> lastMatchTrendData = new ArrayList<>();
    /**
     * Index of the selected filter option; subclasses read it when deciding which data to send.
     */
    protected int currentPosition;
    protected MatchDataTrendView view;

    @Override
    public void onFilterSelected(int position) {
        // Stored before notifying so that the subclass builds its data for the new selection.
        currentPosition = position;
        notifyViewOnDataChange();
    }

    public void setView(MatchDataTrendView view) {
        this.view = view;
    }


    protected abstract void notifyViewOnDataChange();

    public abstract void init(PartyVM party);

    public abstract void init(Match match);


    /**
     * Callbacks the presenter drives; showEmptyState takes integer arguments rather than text.
     */
    public interface MatchDataTrendView {

        void onTrendDataChanged(List<PlayersTrendVM> playersTrendVMs, boolean forcePositionChange);

        Context getContext();

        void showControls(List<FilterOptionVM> options);

        void showEmptyState(int errorMessage, int header);

        void switchFilterControllerPosition(int index);
    }
}
