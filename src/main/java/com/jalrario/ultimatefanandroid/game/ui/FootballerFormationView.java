/*
 * Shows one footballer in a formation: a jersey, a short name beneath it, and small icons for
 * match events. The constructor lays the view out vertically and centred, then inflates and binds
 * the child views. setFootballerFormation fills the jersey and name, then walks the highlight list
 * to switch on the matching icons.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FormationFootballerVM;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;

import java.util.List;

public class FootballerFormationView extends LinearLayout
{
    private TextView footballerName;
    private PlayerJersey footballerJersey;

    private ImageView botomRightIcon;
    private View yellowCardIcon;
    private View goalIcon;

    /**
     * Vertical orientation with horizontal centring stacks the inflated jersey above the name.
     */
    public FootballerFormationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_formation_footballer_internal,this,true);

        this.footballerJersey = (PlayerJersey) findViewById(R.id.view_formation_footballer_jersey);
        this.footballerName = (TextView) findViewById(R.id.view_formation_footballer_name);

        this.goalIcon = findViewById(R.id.view_formation_footballer_jersey_icon_goal);
        this.yellowCardIcon = findViewById(R.id.view_formation_footballer_jersey_icon_yellow);
        this.botomRightIcon = (ImageView) findViewById(R.id.view_formation_footballer_jersey_icon_bottom_right);
    }

    /**
     * If the footballer info is null, the name is set to an empty string; otherwise a FootballerVM
     * wrapper supplies the short name.
     */
    public void setFootballerFormation(FormationFootballerVM footballerVM)
    {
        this.footballerJersey.setJersey(footballerVM.getFootballerSigning());
        this.footballerName.setText(footballerVM.getFootballerInfo() != null ? new FootballerVM(footballerVM.getFootballerInfo()).getShortName() : "");
        displayHighlights(footballerVM.getFootballerHighlights());
    }

    /**
     * A null list shows no highlights. Items are applied in list order.
     */
    private void displayHighlights(List<TeamMatchHighlight> highlights)
    {
        if(highlights == null)
            return;

        for(int i=0;i<highlights.size();i++)
            showHighlight(highlights.get(i));
    }

    /**
     * Icons are only made visible here, so their hidden state has to come from the inflated
     * layout. Red cards and substitutions share the bottom-right icon, so a later highlight
     * replaces an earlier one: for [SUB_IN, RED_CARD] the red card image stays.
     */
    private void showHighlight(TeamMatchHighlight highlightVM)
    {
        switch (highlightVM.getType())
        {
            case YELLOW_CARD:
                this.yellowCardIcon.setVisibility(VISIBLE);
                break;
            // A second yellow is drawn the same as a straight red.
            case SECOND_YELLOW_CARD:
            case RED_CARD:
                this.botomRightIcon.setImageResource(R.drawable.ic_red_card);
                this.botomRightIcon.setVisibility(VISIBLE);

                break;
            // Normal and penalty goals share one goal icon.
            case GOAL:
            case PENALTY_GOAL:
                this.goalIcon.setVisibility(VISIBLE);
                break;
            case SUB_IN:

                this.botomRightIcon.setImageResource(R.drawable.ic_green_arrow);
                this.botomRightIcon.setVisibility(VISIBLE);

                break;
            // Any other highlight type leaves the view unchanged.
            default:break;
        }
    }
}
