/*
 * Displays one of a user's picked footballers inside a game rank row: name, points, a substitution
 * icon and an optional power-up progress bar with its label. One setFootballer overload reads
 * everything from a GameRankUserFootballerVM. The other takes an id, score and footballer directly
 * and always hides the power-up. Both store the footballer id for getFootballerId.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameRankUserFootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;

public class GameRankUserPlayerView extends RelativeLayout
{
    private TextView playerName;
    private TextView playerPoints;
    private TextView playerPowerupName;

    private PowerUpBar playerPowerupProgress;
    private View playerSubstitionIcon;
    /**
     * Id of the footballer currently bound, kept so callers can match this row back to a
     * footballer.
     */
    private long footballerId;

    public GameRankUserPlayerView(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * The power-up bar is set to show only its progress bar, and this happens once per instance at
     * inflation.
     */
    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.row_game_rank_user_player,this,true);
        this.playerName = (TextView) findViewById(R.id.user_game_rank_player_name);
        this.playerPoints = (TextView) findViewById(R.id.user_game_rank_player_pts);
        this.playerPowerupName = (TextView) findViewById(R.id.user_game_rank_player_powerup_name);
        this.playerPowerupProgress = (PowerUpBar) findViewById(R.id.user_game_rank_player_powerup_progress);
        this.playerSubstitionIcon = findViewById(R.id.user_game_rank_player_sub_icon);
        this.playerPowerupProgress.showOnlyProgressBar();
    }

    /**
     * All fields come from the same party footballer pick. Its end value marks a substituted-off
     * player and decides both the substitution icon and whether a power-up can show.
     */
    public void setFootballer(GameRankUserFootballerVM gameRankUserFootballerVM)
    {
        footballerId = gameRankUserFootballerVM.getFootballerPickVM().getPartyFootballerPick().getFootballerId();
        // Points text is the score, a space, and a suffix that StringUtils chooses from the score:
        // a score of 5 becomes "5 " followed by that suffix.
        this.playerPoints.setText(gameRankUserFootballerVM.getFootballerPickVM().getPartyFootballerPick().getScore() + " "+ StringUtils.getPointsSuffix(gameRankUserFootballerVM.getFootballerPickVM().getPartyFootballerPick().getScore(),this.playerPoints.getContext()));

        playerSubstitionIcon.setVisibility(gameRankUserFootballerVM.getFootballerPickVM().getPartyFootballerPick().getEnd() == null ? View.GONE : View.VISIBLE);

        PowerUpVM powerUpVM = gameRankUserFootballerVM.getCurrentPowerUp();
        // The power-up is shown only while the player is still on (end is null) and a current
        // power-up exists; in every other case the bar and its label are hidden.
        if(powerUpVM != null && gameRankUserFootballerVM.getFootballerPickVM().getPartyFootballerPick().getEnd() == null )
        {
            // Time left and whether the timer should run are passed on, so the bar's countdown
            // state comes from the view model.
            this.playerPowerupProgress.initView(powerUpVM, gameRankUserFootballerVM.getPowerUpTimeLeft(), gameRankUserFootballerVM.shouldTimerRun());
            this.playerPowerupProgress.setVisibility(VISIBLE);
            this.playerPowerupName.setText(powerUpVM.getDisplayNameResId());
            this.playerPowerupName.setVisibility(VISIBLE);
        }
        else
        {
            this.playerPowerupProgress.setVisibility(GONE);
            this.playerPowerupName.setVisibility(GONE);
        }

        // With no footballer info the name text is not changed.
        if(gameRankUserFootballerVM.getFootballerPickVM().getFootballerInfo() != null)
            this.playerName.setText(gameRankUserFootballerVM.getFootballerPickVM().getFootballerInfo().getName());
    }

    public long getFootballerId() {
        return footballerId;
    }

    /**
     * This overload does not touch the substitution icon. It hides the power-up bar and label
     * unconditionally.
     */
    public void setFootballer(long footballerId,Integer score, Footballer footballerInfo)
    {
        this.footballerId = footballerId;
        // The points text is built the same way as in the view-model overload, from the given
        // score.
        this.playerPoints.setText(score + " "+ StringUtils.getPointsSuffix(score,this.playerPoints.getContext()));
        if(footballerInfo != null)
            this.playerName.setText(footballerInfo.getName());
        this.playerPowerupProgress.setVisibility(GONE);
        this.playerPowerupName.setVisibility(GONE);
    }
}
