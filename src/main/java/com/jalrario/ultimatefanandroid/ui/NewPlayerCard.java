/*
 * Shows one footballer as a card, using a left- or right-facing layout chosen by the cardDirection
 * attribute, with its child views bound by ButterKnife. setUpPayer shows the pick's score at once
 * and starts an asynchronous footballer fetch; the short name appears when that response arrives.
 * Jersey, crest, position and the team-colour background need both the footballer and the current
 * match, so whichever of onResponse or onMatchChanged comes later draws them, and that in turn
 * starts a team fetch for the gradient. The card takes all touches and routes them to cardClicked,
 * whose effect depends on viewMode.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.Utils.UIHelper;
import com.jalrario.ultimatefanandroid.Utils.UserRowUtils;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerCardVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.TeamVM;
import com.jalrario.ultimatefanandroid.events.OpenFootballerStatsScreen;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NewPlayerCard extends FrameLayout implements ErrorResponseListener, View.OnClickListener, ResponseListener<SuccessAPIResponseWithData<Footballer>> {
    /**
     * Values of the cardDirection styleable attribute. They also pick the gradient orientation and
     * the edge the jersey is anchored to.
     */
    private static final int RIGHT_DIRECTION = 0;
    private static final int LEFT_DIRECTION = 1;
    /**
     * Shared by every card: jersey images are cached in memory and on disk and fade in over 350
     * ms. The ic_shirt drawable shows while loading and when the URL is null or empty.
     */
    public static final DisplayImageOptions JERSEY_IMAGE_OPTIONS =
            new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(350, true, false, false))
                    .showImageOnLoading(R.drawable.ic_shirt)
                    .showImageForEmptyUri(R.drawable.ic_shirt)
                    .build();
    @BindView(R.id.progress) View progress;
    @BindView(R.id.check) View check;
    @BindView(R.id.freeze) ImageView freeze;
    @BindView(R.id.team_crest) ImageView playerTeamCrest;
    @BindView(R.id.player_jersey) ImageView playerJersey;
    @BindView(R.id.player_points) TextView playerPoints;
    @BindView(R.id.player_points_label) TextView playerPointsLabel;
    @BindView(R.id.player_name) TextView playerName;
    @BindView(R.id.player_pos) TextView playerPos;
    @BindView(R.id.player_number) TextView playerNumber;
    /**
     * Stays RIGHT unless the attribute asks for LEFT; the background and jersey placement code
     * read it later.
     */
    private int direction = RIGHT_DIRECTION;
    private int backGroundColor;
    private ImageLoader imageLoader;

    private boolean isSelected;
    private boolean isFrozen;
    /**
     * 0 opens the stats screen on click and 2 makes the card selectable; any other value only
     * notifies the click listener.
     */
    private int viewMode;
    private FootballerCardVM footballerCardVM;
    private PlayerCardClickListener clickListener;
    /**
     * Footballer and match arrive independently, and each is kept so the other's arrival can
     * complete the team-related data.
     */
    private Footballer footballer;
    private Match match;
    private long optaMatchId;

    /**
     * This is the only constructor, so the card is built with attributes, as when inflated from a
     * layout.
     */
    public NewPlayerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader.getInstance();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setClickable(true);
        // The theme's selectableItemBackground is set as foreground, so the press highlight draws
        // over the card's own gradient background.
        this.setForeground(ContextCompat.getDrawable(context, getSelectableDrawableId(context)));
        this.setOnClickListener(this);
        // The layout must be inflated before ButterKnife.bind, which throws if a required child
        // view is missing.
        inflateView(context, attrs);
        ButterKnife.bind(this);
    }

    private int getSelectableDrawableId(Context context) {
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, attribute references are followed, so resourceId ends up holding
        // the drawable's id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    private void inflateView(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NewPlayerCard, 0, 0);
        try {
            // This local shadows the field; the field is changed only for LEFT.
            int direction = arr.getInt(R.styleable.NewPlayerCard_cardDirection, RIGHT_DIRECTION);
            if (direction == RIGHT_DIRECTION) {
                LayoutInflater.from(context).inflate(R.layout.player_card_right, this, true);
            } else if (direction == LEFT_DIRECTION) {
                LayoutInflater.from(context).inflate(R.layout.player_card_left, this, true);
                this.direction = LEFT_DIRECTION;
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflation throws.
            arr.recycle();
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * The points come straight from the pick. The spinner stays up until team data is drawn or an
     * error arrives. This card itself is both the success and the error listener for the
     * footballer request.
     */
    public void setUpPayer(PartyFootballerPick footballerPick, long optaMatchId) {
        this.optaMatchId = optaMatchId;
        footballerCardVM = new FootballerCardVM(footballerPick);
        showProgress(true);
        MatchRequests matchRequests = new MatchRequests();
        matchRequests.getFootballer(footballerPick.getFootballerId(), this, this);
        playerPoints.setText(String.valueOf(footballerPick.getScore()));
    }

    public FootballerCardVM getFootballerCardVM() {
        return footballerCardVM;
    }

    @Override
    public void onResponse(SuccessAPIResponseWithData<Footballer> responseWithData) {
        footballer = responseWithData.getData();
        footballerCardVM.setFootballer(responseWithData.getData());
        if (getContext() != null) {
            showFootballerData(responseWithData.getData());
        }
        // If the match is already known, team data can be drawn now; otherwise onMatchChanged
        // draws it later.
        if (match != null) {
            showTeamRelatedData(match, responseWithData.getData());
        }
    }

    private void showFootballerData(Footballer footballer) {
        FootballerVM footballerVM = new FootballerVM(footballer);
        playerName.setText(footballerVM.getShortName());
    }

    public void showTeamRelatedData(Match match, Footballer footballer) {
        if (getContext() != null) {
            FootballerVM footballerVM = new FootballerVM(footballer);
            // The signing for this match; setupJersey handles a null signing by showing the
            // placeholder shirt with number 0.
            FootballerSigning footballerSigning = footballerVM.getFootballerSigning(match);
            footballerCardVM.setSigning(footballerSigning);
            setupJersey(footballerSigning);
            // The spinner is hidden only here and on error, so after a successful fetch it stays
            // visible until both footballer and match are known.
            showProgress(false);

        }
    }

    @Override
    public void onErrorResponse(FailedAPIResponse errorCause) {
        // Logs the failure, hides the spinner and shows the message as a toast; the card keeps
        // whatever it already displays.
        Timber.e(errorCause.getCause(), "FAILED TO FETCH DATA IN NEW-PLAYER-CARD-VIEW");
        showProgress(false);
        CustomAlertView.makeToast(getContext(), errorCause.getMessage());

    }

    private void setupJersey(FootballerSigning signing) {
        // Without a signing the jersey is neither clickable nor enabled.
        playerJersey.setClickable(signing != null);
        playerJersey.setEnabled(signing != null);
        if (signing == null) {
            setJersey(null, 0);
        } else {

            UserRowUtils.showTeamCrest(new TeamId(signing.getTeamId()), playerTeamCrest);
            playerPos.setText(StringUtils.expandPlayerPositionAbbreviation(signing.getPosition(), getContext(), true));
            // Goalkeepers, whose position is "G", get the team's goalkeeper jersey image instead
            // of the outfield one.
            setJersey("G".equals(signing.getPosition()) ? TeamVM.getGoalKeeperJerseyImageUrl(signing.getTeamId()) : TeamVM.getJerseyImageUrl(signing.getTeamId()), signing.getJerseyNumber());
            // Team colours come from a second request, so the background changes some time after
            // the jersey is set.
            getTeam(signing.getTeamId());
        }
    }

    private void getTeam(long teamId) {
        MatchRequests matchRequests = new MatchRequests();
        // The error listener does nothing, so on failure the card keeps its current background and
        // text colours.
        matchRequests.getTeam(teamId, new ResponseListener<SuccessAPIResponseWithData<Team>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<Team> responseWithData) {
                if (NewPlayerCard.this.getContext() != null) {
                    NewPlayerCard.this.showCardBackground(responseWithData.getData());

                }

            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse errorCause) {

            }
        });
    }

    private void showCardBackground(Team team) {
        String startColor = team.getGradientStartColor();
        String endColor = team.getGradientEndColor();
        if (startColor != null && endColor != null) {
            // The gradient runs BR_TL on left cards and BL_TR on right cards, so it mirrors the
            // card's facing. Color.parseColor throws IllegalArgumentException for a string that is
            // not #RRGGBB, #AARRGGBB or a known colour name.
            GradientDrawable backgroundColor = new GradientDrawable(direction == LEFT_DIRECTION ? GradientDrawable.Orientation.BR_TL : GradientDrawable.Orientation.BL_TR, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
            ViewCompat.setBackground(this, backgroundColor);
            // Text colour is chosen from the end colour only.
            decideOnTextColor(endColor);
        } else {
            // A team missing either colour gets a dark-grey-to-grey gradient and keeps its current
            // text colours.
            setDefaultBackGround();
        }

    }

    private void decideOnTextColor(String endColor) {
        // The helper's result is used as a colour resource id and applied to all five text views.
        int color = UIHelper.decideOnTextColor(endColor);
        playerPoints.setTextColor(ContextCompat.getColor(getContext(), color));
        playerName.setTextColor(ContextCompat.getColor(getContext(), color));
        playerPos.setTextColor(ContextCompat.getColor(getContext(), color));
        playerNumber.setTextColor(ContextCompat.getColor(getContext(), color));
        playerPointsLabel.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    private void setDefaultBackGround() {
        GradientDrawable backgroundColor = new GradientDrawable(direction == LEFT_DIRECTION ? GradientDrawable.Orientation.BR_TL : GradientDrawable.Orientation.BL_TR, new int[]{Color.DKGRAY, Color.GRAY});
        ViewCompat.setBackground(this, backgroundColor);
    }

    private void setJersey(String url, int number) {
        Timber.d("NEWPLAYERCARD jerseyUrl: " + url);
        // The number is set at once, while the image loads asynchronously; its callbacks resize
        // and shift the jersey.
        playerNumber.setText(String.valueOf(number));
        imageLoader.displayImage(url, playerJersey, JERSEY_IMAGE_OPTIONS, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Timber.e("onLoadingFailed jersey direction: " + direction);
                // On failure the jersey gets a fixed 400 px width and is shifted by half of it, so
                // 200 px hang past the card edge.
                manageJerseyImgWidth(400, direction == RIGHT_DIRECTION);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Timber.d("onLoadingComplete jersey direction: " + direction
                        + ", Bitmap_H: " + loadedImage.getHeight()
                        + ", Bitmap_W: " + loadedImage.getWidth()
                        + ", IMG_H: " + playerJersey.getHeight()
                        + ", IMG_W: " + playerJersey.getWidth()
                );
                // Right cards anchor the jersey at the start edge and left cards at the end,
                // matching the failure path.
                playerJersey.setLayoutParams(getDefaultCrestLayoutParams(direction == RIGHT_DIRECTION));
                // null out padding
                playerJersey.setPadding(0, 0, 0, 0);
                // The shift is half of the view's height as of its last layout pass. For example,
                // a 300 px high jersey gets a 150 px negative margin, so part of the shirt hangs
                // off the card edge.
                translateJersey(direction == RIGHT_DIRECTION, playerJersey.getHeight() / 2);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * leftGravity true puts the view at the START edge, otherwise at END; the height always fills
     * the card.
     */
    private FrameLayout.LayoutParams getDefaultCrestLayoutParams(boolean leftGravity) {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = leftGravity ? Gravity.START : Gravity.END;
        return layoutParams;
    }

    private void manageJerseyImgWidth(int width, boolean leftGravity) {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = leftGravity ? Gravity.START : Gravity.END;
        playerJersey.setLayoutParams(layoutParams);
        // This must follow setLayoutParams, because translateJersey edits the params currently set
        // on the jersey.
        translateJersey(leftGravity, width / 2);

        int m = (int) PxConvertion.convertDpToPixel(4, getContext());
        // Padding of 4 dp goes on the top and on the side facing into the card: left-anchored
        // jerseys get right padding, right-anchored ones get left padding.
        playerJersey.setPadding(leftGravity ? 0 : m, m, leftGravity ? m : 0, 0);
    }

    @OnClick({R.id.player_jersey})
    void onPlayerJerseyClicked() {
        // Jersey clicks go through the same mode-dependent handling as clicks on the card itself.
        cardClicked();
    }

    private void showProgress(boolean flag) {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        progress.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    private void translateJersey(boolean start, int x) {
        FrameLayout.LayoutParams params = (LayoutParams) playerJersey.getLayoutParams();
        // A negative margin on the anchored side pushes the jersey x pixels past that card edge,
        // and the opposite margin is set to zero.
        params.setMargins(start ? -1 * x : 0, 0, start ? 0 : -1 * x, 0);
        playerJersey.setLayoutParams(params);
    }

    public void simulateCardClick() {
        // Runs only the selection toggle, without notifying the listener or posting the stats
        // event, so outside mode 2 it does nothing.
        manageClick();
    }

    /**
     * Overrides View.isSelected with the card's own flag, which only manageClick changes; View's
     * own selected state is left alone.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public void setFrozen(boolean frozen) {
        isFrozen = frozen;
        manageFreeze();
    }

    private void manageFreeze() {
        // A frozen card shows the freeze overlay, and unfreezing removes the overlay from layout
        // with GONE.
        if (isFrozen) {
            freeze.setVisibility(VISIBLE);
        } else {
            freeze.setVisibility(GONE);
        }
    }

    public void setPlayerClickListener(PlayerCardClickListener clickListener) {
        this.clickListener = clickListener;
        // a host such as a DialogPlus sheet may have put its own listener on the card since init
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cardClicked();
    }

    /**
     * The card takes every touch itself: a click anywhere on it is a card click, also where a host
     * such as a DialogPlus sheet has put its own listeners on the views inside it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Mode 0 posts the stats event with the view model's signing. Other modes first pass the
     * card's view id to the listener, then call manageClick, which only toggles in mode 2; so in
     * mode 1 a click just notifies the listener.
     */
    private void cardClicked() {
        // view mode 0: default mode
        if (viewMode == 0) {
            //show footballer stats

            EventBus.getDefault().post(new OpenFootballerStatsScreen(footballerCardVM.getFootballerSigning()));
        } else {
            if (clickListener != null) {
                clickListener.onPlayerCardClicked(getId());
            }
            manageClick();
        }
    }

    private void manageClick() {
        // view mode 2: cards can be selected
        if (viewMode == 2) {
            // isSelected and the check mark are flipped together here and nowhere else, so they
            // stay in step.
            if (isSelected) {
                check.setVisibility(GONE);
                isSelected = false;
            } else {
                check.setVisibility(VISIBLE);
                isSelected = true;
            }
        }

    }

    public void onMatchChanged(Match match) {
        // The match is stored even before the footballer arrives so onResponse can use it, and
        // every later call redraws the team data for the new match.
        this.match = match;
        if (footballer != null) {
            showTeamRelatedData(match, footballer);
        }
    }

    public interface PlayerCardClickListener {
        /**
         * Receives the card's view id, which lets one listener tell several cards apart.
         */
        void onPlayerCardClicked(@IdRes int id);
    }

}
