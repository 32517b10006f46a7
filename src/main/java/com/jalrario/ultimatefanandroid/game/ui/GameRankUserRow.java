/*
 * Displays one leaderboard row for a user in a match: rank, score, used power-up count, up to two
 * active power-up timers, and a profile name and avatar fetched asynchronously. setGame is the
 * single entry point and may be called again on the same view for a different user, so it resets
 * per-user state before rebinding. Tapping the row either posts an event to open live leaderboards
 * (verified profiles, when enabled) or toggles an expandable panel of the user's footballers. That
 * panel is built lazily on first expand and only refreshed in place on later binds while expanded.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.AnimationHelper;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;
import com.jalrario.ultimatefanandroid.events.OpenVerifiedAccountFollowersInGameRankEvent;
import com.jalrario.ultimatefanandroid.game.rank.GlobalGameRankVM;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GameRankUserRow extends RelativeLayout {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private TextView rowGameRankPosition;

    private PowerUpCircularBar rowGameRankProgressSecond;

    private PowerUpCircularBar rowGameRankProgressFirst;

    private UFLAvatarView rowGameRankThumb;

    private TextView rowGameRankPowerUserName;

    private TextView rowGameRankPowerPts;

    private TextView usedPowerUps;

    private ViewGroup expandableContainer;

    private Context context;

    private ViewGroup userPlayersContainer;

    private GlobalGameRankVM gameRankVM;

    /**
     * Set once the footballer views have been built; cleared when the row is rebound to another
     * user, so the next expand rebuilds them instead of showing the previous user's players.
     */
    private boolean userPlayersAdded = false;

    /**
     * Kept so that showProfileData, which runs later in the async profile callback, can reapply
     * the highlight rule with the value from the last setGame call.
     */
    private boolean markVerifiedAndOwnProfiles = false;

    /**
     * Tracks the panel state so clicks toggle correctly and setGame knows whether to collapse or
     * refresh scores.
     */
    private boolean expanded;

    private TextView liveLeaderboardIndication;

    private boolean showLiveLeaderboardIndication;

    /**
     * True only when the loaded profile is verified and setGame allowed the indication; it
     * replaces the expand behaviour on click with posting the live leaderboard event.
     */
    private boolean eligableForLiveLeaderboards;

    /**
     * Captured from the match in setGame so the click handler can include it in the posted event.
     */
    private long optaMatchId;

    private View dropDownArrow;

    private TextView usedPowerUpsLabel;

    public GameRankUserRow(Context context) {
        super(context);
        init(context);
    }

    public GameRankUserRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void assignViews() {
        rowGameRankPosition = (TextView) findViewById(R.id.row_game_rank_position);
        rowGameRankProgressSecond = (PowerUpCircularBar) findViewById(R.id.row_game_rank_progress_second);
        rowGameRankProgressFirst = (PowerUpCircularBar) findViewById(R.id.row_game_rank_progress_first);
        rowGameRankThumb = (UFLAvatarView) findViewById(R.id.row_game_rank_thumb);
        rowGameRankPowerUserName = (TextView) findViewById(R.id.row_game_rank_power_user_name);
        rowGameRankPowerPts = (TextView) findViewById(R.id.row_game_rank_power_pts);
        expandableContainer = (ViewGroup) findViewById(R.id.row_game_rank_expandable_container);
        userPlayersContainer = (ViewGroup) findViewById(R.id.row_game_rank_user_players_container);
        usedPowerUps = (TextView) findViewById(R.id.row_game_rank_used_powerups);
        usedPowerUpsLabel = (TextView) findViewById(R.id.row_game_rank_used_powerups_label);
        liveLeaderboardIndication = (TextView) findViewById(R.id.row_game_rank_live_leaderboard_indication);
        dropDownArrow = findViewById(R.id.row_game_rank_drop_down_icon);

        // One listener decides at click time which behaviour applies, so it always follows the
        // latest profile result rather than the state when the row was created.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eligableForLiveLeaderboards) {
                    showLiveLeaderboards();
                } else {
                    if (expanded) {
                        collapse();
                    } else {
                        expand();
                    }
                }
            }
        });
    }

    private void showLiveLeaderboards() {
        EventBus.getDefault().post(new OpenVerifiedAccountFollowersInGameRankEvent(gameRankVM.getUserId(), optaMatchId));
    }

    private void expand() {
        // Builds the footballer views only on the first expansion for this user; later expansions
        // reuse them.
        if (!userPlayersAdded) {
            addUserFootballersViews();
        }
        expanded = true;
        AnimationHelper.expand(expandableContainer, null);
        rotateArrow(true);
    }

    private void collapse() {
        expanded = false;
        AnimationHelper.collapse(expandableContainer, null);
        rotateArrow(false);
    }

    private void rotateArrow(boolean toDown) {
        // Opening turns the arrow from 0 to 180 degrees and closing from 180 to 360, which ends on
        // the same orientation as 0, so each toggle always rotates in the same direction.
        float fromDegrees = (toDown ? 0 : 180);
        float toDegrees = fromDegrees + 180;
        ObjectAnimator rotator = ObjectAnimator.ofFloat(dropDownArrow, View.ROTATION,
                fromDegrees, toDegrees);
        rotator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotator.setDuration(300);
        rotator.start();
    }

    private void init(Context context) {
        this.context = context;
        prepare();
    }

    private void prepare() {
        // Inflates into this view (attach true), so assignViews can find the child views directly
        // on the row.
        LayoutInflater.from(context).inflate(R.layout.row_game_rank_internal, this, true);
        assignViews();
    }

    /**
     * matchVM must be non-null, since its match id and status are read here and in
     * checkForActivePowerUps.
     */
    public void setGame(GlobalGameRankVM gameRank, int rank, boolean markVerifiedAndOwnProfiles, boolean showLiveLeaderboardIndication, MatchVM matchVM) {
        this.optaMatchId = matchVM.getMatch().getMatchId();
        // The row is being reused for a different user: reset its state
        if (this.gameRankVM != null && gameRank.getUserId() != this.gameRankVM.getUserId()) {
            if (expanded) {
                collapse();
            }
            clearUserFootballersViews();
            liveLeaderboardIndication.setVisibility(GONE);
            dropDownArrow.setVisibility(VISIBLE);
            eligableForLiveLeaderboards = false;
        }
        this.gameRankVM = gameRank;
        this.markVerifiedAndOwnProfiles = markVerifiedAndOwnProfiles;
        this.showLiveLeaderboardIndication = showLiveLeaderboardIndication;
        // Concatenation with an empty string turns the int into text; passing the int alone would
        // be treated as a string resource id.
        rowGameRankPosition.setText(rank + "");
        rowGameRankPowerPts.setText(gameRank.getScore() + " " + getResources().getString(R.string.pts));


        // Visibility here is provisional; decideOnLiveLeaderboardsIndication hides these again
        // once a verified profile loads and live leaderboards are shown.
        usedPowerUps.setVisibility(gameRankVM.getGameRankVM() != null ? VISIBLE : GONE);
        usedPowerUpsLabel.setVisibility(gameRankVM.getGameRankVM() != null ? VISIBLE : GONE);
        if (gameRankVM.getGameRankVM() != null) {
            usedPowerUps.setText(String.format(usedPowerUps.getResources().getString(R.string.game_used_powerup_format), gameRankVM.getGameRankVM().getUsedPowerups().size(), 5));
        }

        checkForActivePowerUps(gameRank, matchVM);
        loadProfileData(gameRank.getUserId());
        // First pass assumes not verified, since verification is only known after the profile
        // request returns; showProfileData then calls this again with the real flag.
        decideOnProfileHighlight(gameRank.getUserId() == Session.getActiveSession().getUser().getUserId().getUserId(), false, markVerifiedAndOwnProfiles);
        // A row already expanded for the same user keeps its footballer views, so only their
        // scores are refreshed here.
        if (expanded) {
            updatedFootballersScore();
        }
    }

    /**
     * Accent background only when highlighting is enabled and the profile is the session user's or
     * verified; otherwise the background is set transparent, so a reused row drops an old
     * highlight.
     */
    public void decideOnProfileHighlight(boolean isUser, boolean isVerified, boolean highlightVerifiedAndUserProfiles) {
        if (highlightVerifiedAndUserProfiles && (isUser || isVerified)) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * Updates existing GameRankUserPlayerView children by matching footballer ids against the
     * user's footballers list; it adds or removes no views. Children of other types are skipped,
     * and if the list is null nothing changes.
     */
    private void updatedFootballersScore() {
        if (gameRankVM.getUserFootballers() == null) {
            return;
        }
        for (int i = 0; i < userPlayersContainer.getChildCount(); ++i) {
            if (userPlayersContainer.getChildAt(i) instanceof GameRankUserPlayerView) {
                for (int j = 0; j < gameRankVM.getUserFootballers().size(); ++j) {
                    if (((GameRankUserPlayerView) userPlayersContainer.getChildAt(i)).getFootballerId() == gameRankVM.getUserFootballers().get(j).getFootballerPickVM().getPartyFootballerPick().getFootballerId()) {
                        ((GameRankUserPlayerView) userPlayersContainer.getChildAt(i)).setFootballer(gameRankVM.getUserFootballers().get(j));
                    }
                }
            }
        }
    }

    private void addUserFootballersViews() {
        // Cleared first so repeated calls never duplicate rows.
        userPlayersContainer.removeAllViews();
        // Falls back to the id-to-score map when the user's footballer list is null or empty; each
        // Footballer looked up there may still be null when the map of footballers is missing or
        // lacks that id.
        if (gameRankVM.getUserFootballers() == null || gameRankVM.getUserFootballers().isEmpty()) {
            for (long footballerId : gameRankVM.getFootballerIdsAndScores().keySet()) {
                GameRankUserPlayerView gameRankUserPlayerView = new GameRankUserPlayerView(getContext());
                Footballer footballer = null;
                if (gameRankVM.getFootballers() != null) {
                    footballer = gameRankVM.getFootballers().get(footballerId);
                }
                gameRankUserPlayerView.setFootballer(footballerId, gameRankVM.getFootballerIdsAndScores().get(footballerId), footballer);
                userPlayersContainer.addView(gameRankUserPlayerView);
            }
        } else {
            for (int i = 0; i < gameRankVM.getUserFootballers().size(); ++i) {
                GameRankUserPlayerView gameRankUserPlayerView = new GameRankUserPlayerView(getContext());
                gameRankUserPlayerView.setFootballer(gameRankVM.getUserFootballers().get(i));
                userPlayersContainer.addView(gameRankUserPlayerView);
            }
        }
        userPlayersAdded = true;
    }

    private void clearUserFootballersViews() {
        userPlayersContainer.removeAllViews();
        userPlayersAdded = false;
    }

    private void loadProfileData(long userId) {
        // The request is asynchronous, so the row may have been rebound or detached by the time
        // either callback runs.
        new ProfileRequests().getSingleProfile(userId, new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                if (getContext() == null) {
                    return;
                }
                // Ignore responses for a user this row no longer shows
                if (response.getData().getUserId().getUserId() == gameRankVM.getUserId()) {
                    showProfileData(response.getData());
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                if (getContext() == null) {
                    return;
                }
                // Failures only surface as a toast; the name, avatar and highlight keep whatever
                // the row showed before.
                CustomAlertView.makeToast(GameRankUserRow.this.getContext(), response.getMessage());
            }
        });
    }

    private void showProfileData(ProfileREST profileREST) {
        rowGameRankPowerUserName.setText(profileREST.getDisplayName());
        rowGameRankThumb.setUser(profileREST);
        decideOnProfileHighlight(profileREST.getUserId().getUserId().equals(Session.getActiveSession().getUser().getUserId().getUserId()), profileREST.isVerified(), markVerifiedAndOwnProfiles);
        decideOnLiveLeaderboardsIndication(profileREST.isVerified());
    }

    /**
     * Runs after the profile loads and decides from it alone, overriding the visibility setGame
     * set: when eligible the indication shows while the arrow and power-up count are hidden.
     */
    private void decideOnLiveLeaderboardsIndication(boolean isVerified) {
        eligableForLiveLeaderboards = isVerified && showLiveLeaderboardIndication;
        liveLeaderboardIndication.setVisibility(eligableForLiveLeaderboards ? VISIBLE : GONE);
        dropDownArrow.setVisibility(eligableForLiveLeaderboards ? GONE : VISIBLE);
        usedPowerUps.setVisibility(!eligableForLiveLeaderboards && gameRankVM.getGameRankVM() != null ? VISIBLE : GONE);
        usedPowerUpsLabel.setVisibility(!eligableForLiveLeaderboards && gameRankVM.getGameRankVM() != null ? VISIBLE : GONE);
    }

    private void checkForActivePowerUps(GlobalGameRankVM gameRank, MatchVM matchVM) {
        if (gameRank.getGameRankVM() == null) {
            rowGameRankProgressFirst.hide();
            rowGameRankProgressSecond.hide();
        } else {
            // Timers are passed as running except at half-time; timeLeft is scaled by 1000 before
            // being handed to initView.
            boolean isRunning = !matchVM.getMatch().getStatus().equals(MatchState.HalfTime);
            List<PowerUpVM> actives = gameRank.getGameRankVM().getActivePowerups();
            int i = 0;
            // The first active power-up fills the first bar and every later one is applied to the
            // second bar.
            for (PowerUpVM active : actives) {
                if (i == 0) {
                    rowGameRankProgressFirst.setVisibility(VISIBLE);
                    rowGameRankProgressFirst.initView(active, active.timeLeft(matchVM.getMatch()) * 1000, isRunning);
                } else {
                    rowGameRankProgressSecond.setVisibility(VISIBLE);
                    rowGameRankProgressSecond.initView(active, active.timeLeft(matchVM.getMatch()) * 1000, isRunning);
                }
                ++i;
            }
            // Hide the progress bars that have no active power-up
            switch (actives.size()) {
                case 0:
                    rowGameRankProgressFirst.hide();
                case 1:
                    rowGameRankProgressSecond.hide();
                default:
                    break;
            }
        }
    }
}
