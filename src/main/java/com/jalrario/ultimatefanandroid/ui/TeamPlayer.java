/*
 * Shows one lineup entry as a player name, a full position label and a PlayerJersey, all inflated
 * from view_team_player. seetUpGeneralView fills a placeholder: the generic player string, the
 * position expanded from "f", and a jersey set with null and zeros. setPlayer fills the same three
 * views from a TeamLineupFootballerVM.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.TeamLineupFootballerVM;

public class TeamPlayer extends LinearLayout {

    private Context context;
    private TextView playerName, playerPosition;
    private PlayerJersey playerJersey;

    public TeamPlayer(Context context) {
        super(context);
        init(context);
    }

    public TeamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        prepare();
    }

    private void prepare() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_team_player, this, true);
        playerName = (TextView) view.findViewById(R.id.view_team_player_name);
        playerPosition = (TextView) view.findViewById(R.id.view_team_player_position);
        // The cast needs the layout's view_team_player_jersey element to be a PlayerJersey.
        playerJersey = (PlayerJersey) view.findViewById(R.id.view_team_player_jersey);
    }

    public void seetUpGeneralView() {
        playerName.setText(R.string.player);
        playerPosition.setText(StringUtils.expandPlayerPositionAbbreviation("f", context));
        playerJersey.setJersey(null, 0, 0);
    }

    public void setPlayer(TeamLineupFootballerVM playerLineupVM) {
        playerName.setText(playerLineupVM.getFootballer().getName());
        // The footballer and the signing must both be non-null, since each is dereferenced here.
        // The same signing supplies the position and the jersey, so the two always describe one
        // signing.
        playerPosition.setText(StringUtils.expandPlayerPositionAbbreviation(playerLineupVM.getFootballerSigning().getPosition(), getContext()));
        playerJersey.setJersey(playerLineupVM.getFootballerSigning());
    }


}
