/*
 * Fills one row for a bench footballer with jersey, position, short name, substitution minute and
 * one icon per kind of match highlight. setFootballer reads a FootballerBenchVM once. Within this
 * class it only ever makes the minute label and the icons visible, driven by the highlight types
 * it finds.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerBenchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;

public class RowMatchDataBenchView extends LinearLayout {

    private PlayerJersey footballerJersey;
    private TextView footballerPositionView;
    private TextView footballerNameView;
    private TextView footballerSubOutTimeView;
    private View footballerSubOutIconView;
    private View footballerRedCardIconView;
    private View footballerYellowIconView;
    private View footballerGoalIconView;

    public RowMatchDataBenchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The row is set to horizontal with children centred vertically before the internal layout
        // is inflated into it.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.row_match_data_bench_internal, this, true);
        footballerJersey = (PlayerJersey) findViewById(R.id.row_match_data_bench_footballer_jersey);
        footballerPositionView = (TextView) findViewById(R.id.row_match_data_bench_footballer_pos);
        footballerNameView = (TextView) findViewById(R.id.row_match_data_bench_footballer_name);
        footballerSubOutTimeView = (TextView) findViewById(R.id.row_match_data_bench_footballer_sub_out_time);
        footballerSubOutIconView = findViewById(R.id.row_match_data_bench_footballer_sub_out_icon);
        footballerYellowIconView = findViewById(R.id.row_match_data_bench_footballer_yellow_card_icon);
        footballerRedCardIconView = findViewById(R.id.row_match_data_bench_footballer_red_card_icon);
        footballerGoalIconView = findViewById(R.id.row_match_data_bench_footballer_goal_icon);
    }

    /**
     * Missing data is handled per field: with no footballer info the name shows "-", and with no
     * signing the position is left blank.
     */
    public void setFootballer(FootballerBenchVM footballerVM) {
        footballerJersey.setJersey(footballerVM.getFootballerSigning());
        FootballerVM footballer = footballerVM.getFootballerInfo() == null ? null : new FootballerVM(footballerVM.getFootballerInfo());
        footballerNameView.setText(footballer != null ? footballer.getShortName() : "-");
        // The minute text is always filled from getSubOutMatchTime, but it only becomes visible
        // when a SUB_IN highlight is present.
        footballerSubOutTimeView.setText(getResources().getString(R.string.format_timeline_min, String.valueOf(footballerVM.getSubOutMatchTime())));
        footballerPositionView.setText(footballerVM.getFootballerSigning() != null ? StringUtils.expandPlayerPositionAbbreviation(footballerVM.getFootballerSigning().getPosition(), getContext(), true) : "");

        // Each highlight turns on one icon. Several highlights of the same kind just set the same
        // icon again, and types not listed here change nothing.
        for (int i = 0; i < footballerVM.getFootballerHighlights().size(); i++) {
            TeamMatchHighlight highlight = footballerVM.getFootballerHighlights().get(i);
            switch (highlight.getType()) {
                // A SUB_IN highlight shows both the minute label and the substitution icon.
                case SUB_IN:
                    footballerSubOutTimeView.setVisibility(VISIBLE);
                    footballerSubOutIconView.setVisibility(VISIBLE);
                    break;
                case RED_CARD:
                    footballerRedCardIconView.setVisibility(VISIBLE);
                    break;
                case YELLOW_CARD:
                    footballerYellowIconView.setVisibility(VISIBLE);
                    break;
                // A second yellow shows the red card icon, the same as a straight red.
                case SECOND_YELLOW_CARD:
                    footballerRedCardIconView.setVisibility(VISIBLE);
                    break;
                // GOAL has no break and falls through to PENALTY_GOAL; either way the goal icon
                // ends up visible.
                case GOAL:
                    footballerGoalIconView.setVisibility(VISIBLE);
                case PENALTY_GOAL:
                    footballerGoalIconView.setVisibility(VISIBLE);
                    break;
            }
        }
    }
}
