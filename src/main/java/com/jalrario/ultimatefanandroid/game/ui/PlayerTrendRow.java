/*
 * A clickable row for one trending footballer that shows the jersey, name, position, points and
 * either a trend arrow or a scout badge. setPlayer fills the row from a PlayersTrendVM. In
 * last-10-minutes mode it shows the recent points with an arrow. Otherwise it shows the match
 * points both in the text and in the scout badge. The owner line depends on the inParty flag,
 * which setPlayer reads, so setInPartyMode has to be called before it. Tapping the row posts
 * OpenFootballerStatsScreen with the player's signing once a player has been set.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PlayersTrendVM;
import com.jalrario.ultimatefanandroid.events.OpenFootballerStatsScreen;
import com.jalrario.ultimatefanandroid.stats.ViewDataScoutBadge;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class PlayerTrendRow extends LinearLayout{

    private Context context;

    private PlayerJersey rowPlayerTrendJersey;
    private TextView rowPlayerTrendName;
    private TextView rowPlayerTrendOwner;
    private ImageView rowPlayerTrendIcon;
    private TextView rowPlayerTrendPoints;
    private TextView playerPosition;

    /**
     * Kept for the click handler; while it is null, taps are ignored.
     */
    private PlayersTrendVM trendFootballer;
    private boolean inParty;
    private View trendPoints;
    private ViewDataScoutBadge scoutBadge;

    public PlayerTrendRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        prepare();
    }

    private void prepare(){
        // Orientation is set before inflating so the merged children stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.row_player_trend_internal,this,true);
        assignViews();
    }

    private void assignViews(){
        rowPlayerTrendJersey = (PlayerJersey) findViewById(R.id.row_player_trend_jersey);
        rowPlayerTrendName = (TextView) findViewById(R.id.row_player_trend_name);
        rowPlayerTrendOwner = (TextView) findViewById(R.id.row_player_trend_owner);
        rowPlayerTrendIcon = (ImageView) findViewById(R.id.row_player_trend_icon);
        rowPlayerTrendPoints = (TextView) findViewById(R.id.row_player_trend_points);
        playerPosition = (TextView) findViewById(R.id.row_player_trend_pos);
        trendPoints= findViewById(R.id.row_player_trend_points_container);
        scoutBadge = (ViewDataScoutBadge) findViewById(R.id.scout_badge);
        // The badge is configured once here; setPlayer only changes its visibility and value.
        scoutBadge.setLiveVersion(true);
        scoutBadge.setTxtSize(12f);

        // The listener reads trendFootballer at click time, so it always opens the player most
        // recently passed to setPlayer.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trendFootballer != null){
                    EventBus.getDefault().post(new OpenFootballerStatsScreen(trendFootballer.getFootballerSigning()));
                }
            }
        });
    }

    /**
     * trendFootballer and its match data must be non-null, since the match data is read without a
     * check; missing footballer info instead falls back to dashes.
     */
    public void setPlayer(PlayersTrendVM trendFootballer, boolean last10Mins) {
        this.trendFootballer = trendFootballer;
        if (trendFootballer.getFootballerInfo() != null) {
            rowPlayerTrendName.setText(trendFootballer.getFootballerInfo().getName());
            rowPlayerTrendJersey.setJersey(trendFootballer.getFootballerSigning());
            // The position is expanded only when a signing exists; otherwise the field is left
            // empty rather than dashed.
            playerPosition.setText(trendFootballer.getFootballerSigning() != null ? StringUtils.expandPlayerPositionAbbreviation(trendFootballer.getFootballerSigning().getPosition(), getContext(), true) : "");
        } else {
            rowPlayerTrendJersey.setJersey(null);
            rowPlayerTrendName.setText(R.string.empty_state_dash);
            playerPosition.setText(R.string.empty_state_dash);
        }

        int points;
        if (last10Mins){
            points = trendFootballer.getFootballerMatchData().getLast10Mins();
        } else {
            points = trendFootballer.getFootballerMatchData().getPoints();
        }
        int res;
        // Only exactly 1 takes the singular, so 1 gives "1 pt" while 0 or 3 gives "0 pts" or "3
        // pts".
        if (points == 1){
            res = R.string.pt;
        } else {
            res = R.string.pts;
        }
        // INVISIBLE keeps the hidden element's space, so the row keeps the same width in both
        // modes.
        if (last10Mins){
            trendPoints.setVisibility(VISIBLE);
            rowPlayerTrendIcon.setImageResource(decideOnArrow(trendFootballer.getFootballerMatchData().getTrendingIndex()));
            scoutBadge.setVisibility(INVISIBLE);
        } else {
            trendPoints.setVisibility(INVISIBLE);
            scoutBadge.setVisibility(VISIBLE);
            scoutBadge.setDataScoutValue((double) points);
        }
        // The points text is set in both modes, even when its container is invisible.
        rowPlayerTrendPoints.setText(String.format("%s %s", String.valueOf(points), rowPlayerTrendPoints.getResources().getString(res))) ;

        if (inParty){
            rowPlayerTrendOwner.setVisibility(VISIBLE);
            // An owner game id of -1 means nobody owns the player, shown as undrafted in the muted
            // colour; otherwise the owner's name appears, or a dash if the profile is missing.
            if (trendFootballer.getOwnerGameId() != -1) {
                rowPlayerTrendOwner.setTextColor(rowPlayerTrendOwner.getResources().getColor(R.color.tabs_indicator));
                if (trendFootballer.getOwnerProfile() != null) {
                    rowPlayerTrendOwner.setText(trendFootballer.getOwnerProfile().getDisplayName());
                } else {
                    rowPlayerTrendOwner.setText(R.string.empty_state_dash);
                }
            } else {
                rowPlayerTrendOwner.setText(R.string.undrafted);
                rowPlayerTrendOwner.setTextColor(rowPlayerTrendOwner.getResources().getColor(R.color.view_empty_no_leagues_body_tv));
            }
        } else {
            rowPlayerTrendOwner.setVisibility(GONE);
        }
    }

    /**
     * Maps the index to five arrows in bands of 20, with higher index giving lower-numbered icons:
     * 45 falls in the 40–60 band and gets ic_trend_3. Out-of-range values are only logged and
     * still map to an end band, so -5 gives ic_trend_5 and 150 gives ic_trend_1.
     */
    private int decideOnArrow(double trendingIndex){

        if (trendingIndex < 0 || trendingIndex > 100){
            Timber.e("Player index should range from 0 to 100");
        }

        if (trendingIndex < 20) {
            return R.drawable.ic_trend_5;
        } else if (trendingIndex < 40) {
            return R.drawable.ic_trend_4;
        } else if (trendingIndex < 60) {
            return R.drawable.ic_trend_3;
        } else if (trendingIndex < 80) {
            return R.drawable.ic_trend_2;
        } else{
            return R.drawable.ic_trend_1;
        }
    }

    /**
     * Takes effect on the next setPlayer call; rows already filled are not redrawn.
     */
    public void setInPartyMode(boolean inParty) {
        this.inParty = inParty;
    }

}
