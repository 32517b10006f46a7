/*
 * Shows a match's bench footballers as a filterable list, with a MatchDataBenchPresenter supplying
 * the data. On inflation the view wires its filter widget to send selections to the presenter and
 * registers itself as the presenter's view. setMatch starts the presenter, which then calls back
 * initilizeFilter to build the filter options and onBenchDataChanged whenever the shown
 * footballers change. Each data change discards all rows and inflates one row per footballer.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerBenchVM;
import com.jalrario.ultimatefanandroid.game.presenters.MatchDataBenchPresenter;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.List;

public class MatchBenchView extends LinearLayout {
    private MatchDataBenchPresenter presenter;
    private UFLFilterView filterView;
    private ViewGroup footballersContainer;

    public MatchBenchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_match_data_bench_internal, this, true);
        filterView = (UFLFilterView) findViewById(R.id.match_data_bench_filter);
        footballersContainer = (ViewGroup) findViewById(R.id.match_data_bench_footballer_container);
        // The presenter is created here, so every instance owns its own presenter; it must be
        // wired before setMatch triggers callbacks.
        presenter = new MatchDataBenchPresenter();
        filterView.setFilterSelectionListener(presenter);
        presenter.setView(this);
    }

    public void setMatch(Match match) {
        presenter.init(match);
    }

    public void onBenchDataChanged(List<FootballerBenchVM> benchFootballers) {
        if (getContext() != null) {
            showFootballers(benchFootballers);
        }
    }

    /**
     * All rows are rebuilt on each change rather than diffed, so row state is never carried
     * between updates.
     */
    private void showFootballers(List<FootballerBenchVM> footballers) {
        footballersContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < footballers.size(); ++i) {
            RowMatchDataBenchView rowMatchDataBenchView = (RowMatchDataBenchView) inflater.inflate(R.layout.row_match_data_bench, this, false);
            rowMatchDataBenchView.setFootballer(footballers.get(i));
            footballersContainer.addView(rowMatchDataBenchView);
        }
    }

    public void initilizeFilter(List<FilterOptionVM> filterOptionVMs) {
        if (getContext() != null) {
            filterView.setUp(filterOptionVMs, getContext());
        }
    }
}
