/*
 * Stacks the match highlights, pitch formation and bench sections into one pull-to-refresh list,
 * with a label card above each section. Until setMatch runs, the refresh spinner shows. setMatch
 * stops the spinner, records the match id, shows either the sections or an empty-state message
 * depending on whether lineups exist, and passes the match to the three section views. A
 * pull-to-refresh asks FixturesNewRetriever to update the fixture, but only once a match id is
 * known.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.home.adapters.MergeRecyclerAdapter;

public class MatchDataHolderView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, MatchDependantView {

    private RecyclerView matchDataList;

    private MergeRecyclerAdapter matchdDataAdapter;
    private MatchOverviewView matchOverviewView;

    private TextView highlightsLabel;
    private TextView pitchFormationLabel;
    private TextView benchLabel;
    private PitchFormationHolder pitchFormationHolderView;
    private View emptyStateInfo;
    /**
     * -1 means no match has arrived yet; both the delayed spinner start and onRefresh check for
     * it.
     */
    private long optaMatchId = -1;
    private MatchBenchView benchView;

    public MatchDataHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_match_data_holder_internal, this, true);

        matchDataList = (RecyclerView)findViewById(R.id.match_data_holder_rv);
        emptyStateInfo = findViewById(R.id.empty_state_container);
        TextView title = (TextView)findViewById(R.id.empty_state_title);
        TextView text = (TextView)findViewById(R.id.empty_state_message);

        // The empty-state texts are fixed here because this holder only shows the empty state when
        // lineups are missing.
        title.setText(R.string.lineups_not_in);
        title.setTextColor(getResources().getColor(R.color.new_primary));
        text.setText(R.string.match_info_when_lineups_in);
        text.setTextColor(getResources().getColor(R.color.new_primary));

        matchDataList.setLayoutManager(new LinearLayoutManager(getContext()));
        matchdDataAdapter = new MergeRecyclerAdapter();
        matchDataList.setAdapter(matchdDataAdapter);
        // Each view is inflated with the list as parent but not attached, so it gets the list's
        // layout params; the adapter owns its placement.
        pitchFormationHolderView = (PitchFormationHolder) inflater.inflate(R.layout.view_pitch_formation_holder, matchDataList, false);
        matchOverviewView = (MatchOverviewView) inflater.inflate(R.layout.view_match_overview, matchDataList, false);
        benchView = (MatchBenchView) inflater.inflate(R.layout.view_match_data_bench, matchDataList, false);


        // The same label layout is inflated three times because one view instance cannot sit in
        // the list at three positions.
        highlightsLabel = (TextView) inflater.inflate(R.layout.view_card_label, matchDataList, false);
        pitchFormationLabel = (TextView) inflater.inflate(R.layout.view_card_label, matchDataList, false);
        benchLabel = (TextView) inflater.inflate(R.layout.view_card_label, matchDataList, false);

        highlightsLabel.setText(R.string.match_info_highlights);
        pitchFormationLabel.setText(R.string.match_info_pitch);
        benchLabel.setText(R.string.match_info_bench);

        // The order of adding sets the display order: each label comes directly before its
        // section.
        matchdDataAdapter.addView(highlightsLabel);
        matchdDataAdapter.addView(matchOverviewView);
        matchdDataAdapter.addView(pitchFormationLabel);
        matchdDataAdapter.addView(pitchFormationHolderView);
        matchdDataAdapter.addView(benchLabel);
        matchdDataAdapter.addView(benchView);
        matchdDataAdapter.notifyDataSetChanged();

        setOnRefreshListener(this);
        // This is posted rather than run directly so that it runs after construction. If setMatch
        // has already set optaMatchId by then, the spinner is not turned on.
        post(new Runnable() {
            @Override
            public void run() {
                if(optaMatchId == -1)
                    setRefreshing(true);
            }
        });
    }

    @Override
    public void setMatch(Match match){
        setRefreshing(false);
        this.optaMatchId = match.getMatchId();
        // Without lineups the message shows and every section becomes INVISIBLE; unlike GONE,
        // INVISIBLE keeps each section's space in the list.
        emptyStateInfo.setVisibility(new MatchVM(match).hasLineups() ? GONE : VISIBLE);
        highlightsLabel.setVisibility(new MatchVM(match).hasLineups() ? View.VISIBLE : View.INVISIBLE);
        matchOverviewView.setVisibility(new MatchVM(match).hasLineups() ? View.VISIBLE : View.INVISIBLE);
        pitchFormationLabel.setVisibility(new MatchVM(match).hasLineups() ? View.VISIBLE : View.INVISIBLE);
        pitchFormationHolderView.setVisibility(new MatchVM(match).hasLineups() ? View.VISIBLE : View.INVISIBLE);
        benchLabel.setVisibility(new MatchVM(match).hasLineups() ? View.VISIBLE : View.INVISIBLE);
        benchView.setVisibility(new MatchVM(match).hasLineups() ? View.VISIBLE : View.INVISIBLE);
        // The section views get the match whatever their visibility, so their content is current
        // once lineups appear.
        pitchFormationHolderView.setMatch(match);
        matchOverviewView.setMatch(match);
        benchView.setMatch(match);
    }

    @Override
    public void onRefresh() {
        // A pull before any match is known sends no request, and the spinner stays on until
        // setMatch turns it off.
        if(optaMatchId != -1) FixturesNewRetriever.DEFAULT.updateFixture(optaMatchId);
    }
}
