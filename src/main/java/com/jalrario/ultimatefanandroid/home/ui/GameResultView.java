/*
 * Fills a finish-screen card for one finished game: the final score, the placing badge, the global
 * rank, the XP reward, the player's name and avatar, and the two teams' crests over a gradient
 * header. setGameResult is the single entry point. It sets what the GameResultVM already carries,
 * then starts asynchronous requests for the player's profile, the match and, when needed, the
 * global rank. Each response callback writes into views that assignViews finds once after
 * inflation, and most callbacks check getContext before touching them. A rank fetched by
 * getGlobalRank is kept in matchGlobalRank and reused by later setGameResult calls on the same
 * view when the game carries no rank of its own.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameGlobalRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameResultVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.GameRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchRequests;

import java.net.MalformedURLException;

import rx.Observer;

import timber.log.Timber;

public class GameResultView extends LinearLayout {


    private TextView userConragtsLine;
    private ImageView userThumb;
    private ImageView userThumbOverlay;
    private TextView userThumbOverlayTitle;
    private TextView scoreTv;
    private FinishScreenGlobalBadgesContainerView globalScoreStarsContainer;
    private GameResultVM gameResult;

    private ImageView crestLeft;
    private ImageView crestRight;

    private GameGlobalRank matchGlobalRank;
    private TextView globalMatchPosition;
    private ViewGroup crestsContainer;
    private TextView xpRewardTv;

    private boolean inGameView;

    public GameResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attach set to true, so the layout's children become this LinearLayout's
        // children and the findViewById calls in assignViews can reach them.
        inflater.inflate(R.layout.view_game_result, this, true);

        assignViews();
    }

    /**
     * Must run after inflation. It assigns every view field that setGameResult and the callbacks
     * use, and findViewById returns null for an id it cannot find.
     */
    private void assignViews() {

        userConragtsLine = (TextView) findViewById(R.id.game_result_congrats_line);
        scoreTv = (TextView) findViewById(R.id.game_result_score);
        userThumb = (ImageView) findViewById(R.id.game_result_player_thumb);
        userThumbOverlay = (ImageView) findViewById(R.id.game_result_player_thumb_overlay);
        userThumbOverlayTitle = (TextView) findViewById(R.id.game_result_player_thumb_overlay_title);
        globalScoreStarsContainer = (FinishScreenGlobalBadgesContainerView) findViewById(R.id.game_result_global_bonus_badges_container);
        crestLeft = (ImageView) findViewById(R.id.game_result_header_background_crest_left);
        crestRight = (ImageView) findViewById(R.id.game_result_header_background_crest_right);
        globalMatchPosition = (TextView) findViewById(R.id.game_result_global_ranking);
        crestsContainer = (ViewGroup) findViewById(R.id.game_result_header_container);
        xpRewardTv = (TextView) findViewById(R.id.game_result_xp_reward);
    }

    public void setGameResult(GameResultVM gameResult) {
        this.gameResult = gameResult;
        // Uses the singular unit only when the score is exactly 1: a score of 1 is followed by
        // R.string.pt, while 0 or 7 get R.string.pts.
        scoreTv.setText(gameResult.getGame().getFinalScore() + " " + scoreTv.getResources().getString(gameResult.getGame().getFinalScore() == 1 ? R.string.pt : R.string.pts));
        // Positions 1 to 5 each pick their own overlay and label; see the two switch methods for
        // other values.
        userThumbOverlay.setImageResource(getThumbOverlay(gameResult.getGame().getPosition()));
        userThumbOverlayTitle.setText(getThumbOverlayLabelResource(gameResult.getGame().getPosition()));

        // Rank sources in order of preference: the rank and total carried by the game itself, then
        // a rank cached from an earlier getGlobalRank response on this view, and otherwise a fresh
        // request whose callback shows the label later.
        if (gameResult.getGame().getMatchRank() != null && gameResult.getGame().getMatchTotal() != null) {
            displayRankInformation(gameResult.getGame().getMatchRank(), gameResult.getGame().getPercentile(), gameResult.getGame().getMatchTotal());
        } else if (matchGlobalRank != null) {
            displayRankInformation(matchGlobalRank.getRank(), gameResult.getGame().getPercentile(), matchGlobalRank.getTotalGames());
        } else {
            getGlobalRank(gameResult);
            // Stays hidden until getGlobalRank's response reaches displayRankInformation, which
            // makes it visible again; on error it stays hidden.
            globalMatchPosition.setVisibility(GONE);
        }

        globalScoreStarsContainer.setPercentile(gameResult.getGame().getPercentile());

        // The XP line appears only when the game reports earned XP; a null value hides it and
        // skips setting the text.
        xpRewardTv.setVisibility(gameResult.getGame().getXpEarned() != null ? VISIBLE : GONE);
        if(gameResult.getGame().getXpEarned() != null) {
            xpRewardTv.setText(xpRewardTv.getContext().getString(R.string.you_gained_x_xp,
                    String.valueOf((gameResult.getGame().getXpEarned()))));
        }
        // Both requests are asynchronous, so the name, avatar, crests and header background fill
        // in after this method returns, in whatever order the responses arrive.
        getUserProfile(gameResult.getGame().getUserId());
        getMatch(gameResult.getOptaMatchId());
    }

    /**
     * Fetches the match by id, starts the team lookup for the header gradient, and loads the home
     * crest on the left and the away crest on the right.
     */
    private void getMatch(long matchId) {
        new MatchRequests().getMatch(matchId, new ResponseListener<SuccessAPIResponseWithData<Match>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<Match> response) {
                // The team lookup starts before the context check below; displayTeamsInfo does its
                // own context check before drawing.
                getTeamsInfo(response.getData().getHomeTeamId(), response.getData().getAwayTeamId());
                if (getContext() != null) {
                    try {
                        String leftCrestUrl = TeamCrestURLRetriever.getTeamCrestURL(response.getData().getHomeTeamId()).toString();
                        ImageLoader.getInstance().displayImage(leftCrestUrl, crestLeft, Constans.CREST_BACKGROUND_OPTIONS);
                        String rightCrestUrl = TeamCrestURLRetriever.getTeamCrestURL(response.getData().getAwayTeamId()).toString();
                        ImageLoader.getInstance().displayImage(rightCrestUrl, crestRight, Constans.CREST_BACKGROUND_OPTIONS);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                // A failure only logs; the crests and header background stay unchanged.
                Timber.e("Couldnt get match in game results screen");
            }
        });
    }

    private void getTeamsInfo(long homeId, long awayId) {
        // Only onNext does any work. Completion and errors are ignored, so a failed lookup leaves
        // the header background unchanged.
        MatchObservables.getTeamsObservable(homeId, awayId).subscribe(new Observer<Team[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Team[] teams) {
                displayTeamsInfo(teams);
            }
        });
    }

    /**
     * Builds a left-to-right gradient from the first team's start color to the second team's end
     * color. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void displayTeamsInfo(Team[] teams) {
        if (getContext() != null) {
            String startGradient = teams[0].getGradientStartColor();
            String endGradient = teams[1].getGradientEndColor();


            // If either color is missing, the default gray gradient is used instead of a
            // half-colored one.
            if (startGradient != null && endGradient != null) {

                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{Color.parseColor(startGradient), Color.parseColor(endGradient)});

                ViewCompat.setBackground(crestsContainer, background);
            } else {
                //Team doesnt have the gradient will display a default gradient
                setDefaultBackGround();
            }
        }
    }

    /**
     * Fallback header: dark gray on the left fading to gray on the right.
     */
    private void setDefaultBackGround() {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.DKGRAY, Color.GRAY});

        ViewCompat.setBackground(crestsContainer, background);
    }

    private void getGlobalRank(final GameResultVM game) {
        new GameRequests().getGlobalRank(game.getGame().getId(), new ResponseListener<SuccessAPIResponseWithData<GameGlobalRank>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<GameGlobalRank> response) {
                // Cached before the context check, so later setGameResult calls on this view can
                // reuse it without another request.
                matchGlobalRank = response.getData();
                if (getContext() != null) {
                    displayRankInformation(response.getData().getRank(), game.getGame().getPercentile(), response.getData().getTotalGames());
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {
                Timber.i("grank error: " + errorResponse.getMessage());
            }
        });
    }

    /**
     * Shows the rank one-based: a globalRank of 0 with a total of 120 puts "1 / 120" into
     * R.string.global_rank_out_of_finish_screen.
     */
    public void displayRankInformation(int globalRank, int percentile, Integer total) {
        globalMatchPosition.setVisibility(VISIBLE);
        globalMatchPosition.setText(globalMatchPosition.getResources().getString(R.string.global_rank_out_of_finish_screen, ((globalRank + 1) + " / " + total)));
    }

    /**
     * Errors are ignored, which leaves the congratulations line and the avatar unchanged.
     */
    private void getUserProfile(long userId) {
        new ProfileRequests().getSingleProfile(userId, new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {
                populateProfileData(response.getData());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorResponse) {

            }
        });
    }

    private void populateProfileData(ProfileREST profile) {
        if (getContext() != null) {
            // The display name fills R.string.result_screen_congratulations_x, and the avatar
            // loads from the profile picture with the default avatar options.
            userConragtsLine.setText(userConragtsLine.getResources().getString(R.string.result_screen_congratulations_x, profile.getDisplayName()));
            ImageLoader.getInstance().displayImage(profile.getDisplayPicture(), userThumb, Constans.DEFAULT_AVATAR_OPTIONS);
        }
    }

    /**
     * Maps the finishing position 1 to 5 to an overlay drawable. Any other value, such as 0 or 6,
     * falls back to the first-place drawable.
     */
    @DrawableRes
    private int getThumbOverlay(int position) {
        switch (position) {
            case 1:
                return R.drawable.finish_screen_1st;
            case 2:
                return R.drawable.finish_screen_2nd;
            case 3:
                return R.drawable.finish_screen_3rd;
            case 4:
                return R.drawable.finish_screen_4th;
            case 5:
                return R.drawable.finish_screen_5th;
            default:
                return R.drawable.finish_screen_1st;
        }
    }

    /**
     * Label counterpart of getThumbOverlay. Positions outside 1 to 5 get
     * R.string.empty_state_dash, so an out-of-range position shows the first-place drawable with
     * the dash label.
     */
    @StringRes
    private int getThumbOverlayLabelResource(int position) {
        switch (position) {
            case 1:
                return R.string.winner_label;
            case 2:
                return R.string.tutorial_group_pts_2nd;
            case 3:
                return R.string.tutorial_group_pts_3rd;
            case 4:
                return R.string.tutorial_group_pts_4th;
            case 5:
                return R.string.tutorial_group_pts_5th;
            default:
                return R.string.empty_state_dash;
        }
    }
}
