package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchHighlightVM;
import com.jalrario.ultimatefanandroid.game.presenters.MatchHighlightsPresenter;

import java.util.List;

/**
 * Vertical timeline of a match's highlights, one RowMatchHighlightView per highlight in the order
 * MatchHighlightsPresenter delivers them (newest first).
 */
public class MatchHighlightsTimelineView extends LinearLayout {

    private MatchHighlightsPresenter presenter;

    public MatchHighlightsTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        presenter = new MatchHighlightsPresenter();
        presenter.setView(this);
    }

    public void setMatch(Match match) {
        presenter.init(match);
    }

    public void onHighlightsChanged(List<MatchHighlightVM> highlights) {
        if (getContext() == null) return;
        // Rows are rebuilt on every update: a row only ever shows the side of its own highlight.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < highlights.size(); i++) {
            RowMatchHighlightView row = (RowMatchHighlightView) inflater.inflate(R.layout.row_match_highlight, this, false);
            row.setUpHighlight(highlights.get(i));
            addView(row);
        }
    }
}
