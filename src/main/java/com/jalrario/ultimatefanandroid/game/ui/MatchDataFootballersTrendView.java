/*
 * Lists footballer trend rows with a filter bar above them, for either a match or a party, inside
 * a nested scroll view. The presenter is not created here: initView injects it, registers this
 * view with it and routes filter selections to it, so initView must run before setMatch or
 * setParty. The presenter then drives the view through the MatchDataTrendView callbacks to set up
 * filter options, replace the rows, move the filter selection or show an empty-state message.
 * After each row rebuild an optional listener is told the data is displayed.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PlayersTrendVM;
import com.jalrario.ultimatefanandroid.game.interfaces.OnFootballersDataLoadedListener;
import com.jalrario.ultimatefanandroid.game.presenters.MatchDataPartyTrendPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.MatchDataTrendPresenter;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.List;

public class MatchDataFootballersTrendView extends NestedScrollView implements MatchDataTrendPresenter.MatchDataTrendView {
    private MatchDataTrendPresenter presenter;

    private UFLFilterView filterController;

    private ViewGroup footballersContainer;

    private OnFootballersDataLoadedListener onDataLoadedListener;

    public MatchDataFootballersTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_match_data_footballers_trend, this, true);
        filterController = (UFLFilterView) findViewById(R.id.footballers_trend_filter);
        footballersContainer = (ViewGroup) findViewById(R.id.footballers_trend_rows_container);
    }

    public void initView(MatchDataTrendPresenter presenter) {
        this.presenter = presenter;
        this.presenter.setView(this);
        filterController.setFilterSelectionListener(this.presenter);
    }

    public void setMatch(Match matchVM) {
        presenter.init(matchVM);
    }

    /**
     * The extended party is wrapped in a PartyVM before reaching the presenter.
     */
    public void setParty(PartyExtended partyExtended) {
        presenter.init(new PartyVM(partyExtended));
    }

    @Override
    public void showControls(List<FilterOptionVM> playersTrendVM) {
        filterController.setUp(playersTrendVM, getContext());
    }

    @Override
    public void onTrendDataChanged(List<PlayersTrendVM> playersTrendVM, boolean isRefresh) {
        if (getContext() == null) {
            return;
        }
        // Existing rows, including any empty-state message, are removed so each update fully
        // replaces the list.
        footballersContainer.removeAllViews();
        for (int i = 0; i < playersTrendVM.size(); ++i) {
            PlayerTrendRow input = (PlayerTrendRow) LayoutInflater.from(getContext()).inflate(R.layout.row_player_trend, footballersContainer, false);
            // Rows switch to party mode only when the injected presenter is a
            // MatchDataPartyTrendPresenter.
            input.setInPartyMode(presenter instanceof MatchDataPartyTrendPresenter);
            input.setPlayer(playersTrendVM.get(i), isRefresh);
            // setBackground exists only from API 16 (Jelly Bean); older devices need the older
            // setBackgroundDrawable call to clear the inflated background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                input.setBackground(null);
            } else {
                input.setBackgroundDrawable(null);
            }
            footballersContainer.addView(input);
        }
        // Called after all rows are added; the listener is optional and may be null.
        if (onDataLoadedListener != null) {
            onDataLoadedListener.onFootballerDataLoaded();
        }
    }

    public void setOnDataDisplayedListener(OnFootballersDataLoadedListener listener) {
        onDataLoadedListener = listener;
    }

    @Override
    public void switchFilterControllerPosition(int position) {
        filterController.selectPosition(position);
    }

    @Override
    public void showEmptyState(@StringRes int title, @StringRes int message) {
        // Empty state replaces rows in the same container, and the next data change removes it
        // again.
        footballersContainer.removeAllViews();
        View emptyState = LayoutInflater.from(getContext()).inflate(R.layout.empty_state_message, footballersContainer, false);
        TextView titleTextView = (TextView) emptyState.findViewById(R.id.empty_state_title);
        TextView messageTextView = (TextView) emptyState.findViewById(R.id.empty_state_message);
        titleTextView.setText(title);
        messageTextView.setText(message);
        footballersContainer.addView(emptyState);
    }
}
