/*
 * Renders one contest as a row. A compact row shows a date range. When the expanded XML attribute
 * is set, the row shows a countdown, a fan count and a join button instead. setContest drives
 * everything: it fills the title, dates and images, then showUserMembership decides the status
 * text, the rank and whether the join button shows. getParticipantsCount shows a fan count cached
 * on the ContestViewModel, or fetches it once through PartyRequests. Joining sends a request from
 * the button's click listener and swaps the button for a progress view. A successful join posts
 * UpdateContestDetailScreenEvent. The countdown timer is held in a field, which
 * onWindowVisibilityChanged cancels and restarts as the window hides and shows.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.OrdinalsHelper;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.APIConstants;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.contest.ContestViewModel;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.UpdateContestDetailScreenEvent;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class RowContest extends RelativeLayout {
    private ContestListItem contestListItem;
    private RoundedImageView thumb;
    private TextView title;
    private TextView dates;
    private TextView userRank;
    private TextView joinStatus;
    private View expandedContainer;
    private ContestTimeLeftView timeLeft;
    private UFLButton joinButton;
    private TextView participantNumber;
    private View joinButtonProgress;

    private ImageView backgroundImage;

    /**
     * Fixed at inflation from the RowContest_expanded attribute. It chooses between the countdown
     * and the date range in setContest, and it gates the join button.
     */
    private boolean expanded;
    /**
     * Formats as an unpadded day, a space and the short month name, so day 5 of March gives "5
     * Mar" in an English locale.
     */
    private DateTimeFormatter dateFormatter = new DateTimeFormatterBuilder()
            .appendDayOfMonth(0)
            .appendLiteral(" ")
            .appendMonthOfYearShortText()
            .toFormatter();

    /**
     * Both option sets cache on disk and in memory and fall back to a bundled drawable on failure
     * or an empty URI. They fade in over 350 ms only for images loaded from the network, not from
     * the disk or memory cache.
     */
    public static final DisplayImageOptions DEFAULT_CONTEST_BG_OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageOnFail(R.drawable.contest_default_bg)
            .showImageForEmptyUri(R.drawable.contest_default_bg)
            .displayer(new FadeInBitmapDisplayer(350, true, false, false))
            .build();
    public static final DisplayImageOptions DEFAULT_CONTEST_BADGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .showImageOnFail(R.drawable.contest_default_icon)
            .showImageForEmptyUri(R.drawable.contest_default_icon)
            .displayer(new FadeInBitmapDisplayer(350, true, false, false))
            .build();

    public RowContest(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true puts the children inside this layout, so assignViews
        // can find them with findViewById right after.
        LayoutInflater.from(context).inflate(R.layout.row_contest_internal, this, true);
        assignViews();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowContest, 0, 0);
        try {
            // first attribute of the RowContest styleable: expanded
            expanded = a.getBoolean(R.styleable.RowContest_expanded, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            a.recycle();
        }

        // Collapsed rows hide the countdown and join area from the start.
        expandedContainer.setVisibility(expanded ? VISIBLE : GONE);
    }

    private void assignViews() {
        thumb = (RoundedImageView) findViewById(R.id.row_contest_thumb);
        title = (TextView) findViewById(R.id.row_contest_title);
        dates = (TextView) findViewById(R.id.row_contest_dates);
        userRank = (TextView) findViewById(R.id.row_contest_user_rank);
        joinStatus = (TextView) findViewById(R.id.row_contest_join_status);
        backgroundImage = (ImageView) findViewById(R.id.row_contest_background);
        expandedContainer = findViewById(R.id.row_contest_expanded_container);
        timeLeft = (ContestTimeLeftView) findViewById(R.id.row_contest_time_left);
        joinButton = (UFLButton) findViewById(R.id.row_contest_join_button);
        joinButtonProgress = findViewById(R.id.row_contest_join_button_progress);
        participantNumber = (TextView) findViewById(R.id.row_contest_fans);
    }

    public void setContest(final ContestViewModel contestViewModel) {
        // The item is kept so later async callbacks and the visibility handler know which contest
        // the row currently shows, since setContest may be called again on the same row.
        this.contestListItem = contestViewModel.getContestListItem();

        title.setText(contestListItem.getName());

        joinStatus.setVisibility(GONE);

        DateTime toDt = contestListItem.getToDt();

        String joinText = "";
        // A contest with no end date counts as open. One whose end lies in the past is labelled
        // finished and loses its expanded area. The same text feeds both the status label and the
        // join button.
        if (toDt != null && toDt.isBeforeNow()) {
            joinText = joinStatus.getResources().getString(R.string.finished);
            expandedContainer.setVisibility(GONE);
        } else {
            joinText = joinStatus.getResources().getString(R.string.group_chat_invite_join);
        }
        joinStatus.setText(joinText);
        joinButton.setText(joinText);

        // INVISIBLE rather than GONE keeps the fan-count slot's layout space while the count may
        // still be loading. showFansNumber reveals it later.
        participantNumber.setVisibility(View.INVISIBLE);

        // A badge path is loaded only when it is non-null and non-empty, appended to the fixed
        // image base. Otherwise the default icon is shown.
        if (contestListItem.getBadge() != null && !contestListItem.getBadge().isEmpty()) {
            String imgUrl = "http://images.cdn.example/" + contestListItem.getBadge();
            ImageLoader.getInstance().displayImage(imgUrl, thumb, DEFAULT_CONTEST_BADGE_OPTIONS);
        } else {
            thumb.setImageResource(R.drawable.contest_default_icon);
        }

        if (contestListItem.getBackground() != null && !contestListItem.getBackground().isEmpty()) {
            String imgUrl = "http://images.cdn.example/" + contestListItem.getBackground();
            ImageLoader.getInstance().displayImage(imgUrl, backgroundImage, DEFAULT_CONTEST_BG_OPTIONS);
        } else {
            // Cancelling first stops an earlier pending load for this ImageView from drawing an
            // old contest's background over the plain color.
            ImageLoader.getInstance().cancelDisplayTask(backgroundImage);
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.new_primary));
        }

        // Compact rows show the start date alone when there is no end, e.g. "5 Mar". With an end
        // date they show "5 Mar - 12 Mar".
        if (expanded) {
            dates.setText(R.string.contests_public_only);
            setCountDownTimer(toDt);
        } else {
            dates.setText(contestListItem.getFromDt().toString(dateFormatter) + (toDt != null ? " - " + toDt.toString(dateFormatter) : ""));
        }

        showUserMembership(contestViewModel);
        getParticipantsCount(contestViewModel);
    }

    /**
     * A null count on the model means it has not been fetched yet. The first page of participants
     * is requested at the default page size, and only its total count is used. Storing that count
     * on the model lets a later rebind of the same model skip the request.
     */
    private void getParticipantsCount(final ContestViewModel contestViewModel) {
        if (contestViewModel.getParticipantsCount() == null) {
            PartyRequests partyRequests = new PartyRequests();
            partyRequests.getContestParticipants(PartyRequests.getContesParticipantstUrl(contestListItem.getId(), APIConstants.DEFAULT_RESULTS_PAGE_SIZE, null), new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                @Override
                public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                    if (getContext() == null) {
                        return;
                    }
                    contestViewModel.setParticipantsCount(response.getData().getCount());
                    // The reference check skips the display if the row has since been bound to a
                    // different contest item. The count is still saved on the model it belongs to.
                    if (contestViewModel.getContestListItem() == contestListItem) {
                        showFansNumber(response.getData().getCount());
                    }
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse response) {
                    if (getContext() == null) {
                        return;
                    }
                    // On failure only the server message is shown, and the fan count stays
                    // invisible.
                    CustomAlertView.makeToast(getContext(), response.getMessage());
                }
            });
        } else {
            showFansNumber(contestViewModel.getParticipantsCount());
        }
    }

    private void showFansNumber(Integer participantsCount) {
        // A null count hides the label entirely. Any other count is formatted through
        // fans_formatter.
        participantNumber.setVisibility(participantsCount != null ? VISIBLE : GONE);
        if (participantsCount != null) {
            participantNumber.setText(getResources().getString(R.string.fans_formatter, participantsCount));

        }
    }

    private void showUserMembership(final ContestViewModel contestViewModel) {
        ContestParticipant contestParticipant = contestViewModel.getContestParticipant();
        boolean participant = contestParticipant != null;
        // Same finished test as in setContest, so a null end date never counts as finished.
        boolean finished = (contestViewModel.getContestListItem().getToDt() != null && contestViewModel.getContestListItem().getToDt().isBeforeNow());

        // The status label appears for compact rows the user hasn't joined and for any finished
        // contest. For example, an expanded row, not joined and still open, hides the label and
        // shows the join button.
        joinStatus.setVisibility((!expanded && !participant) || finished ? VISIBLE : GONE);

        if (participant) {
            // Position 0 is treated as having no rank, so the rank label is hidden. Any other
            // position is shown as ordinal text.
            boolean hasRank = contestParticipant.getPosition() != 0;
            userRank.setVisibility(hasRank ? VISIBLE : GONE);
            if (hasRank) {
                userRank.setText(OrdinalsHelper.getOrdinal(contestParticipant.getPosition()));
            }
        } else {
            userRank.setVisibility(GONE);
        }

        boolean showJoin = expanded && !participant && !finished;
        joinButton.setVisibility(showJoin ? VISIBLE : GONE);
        if (showJoin) {
            // Each bind that shows the button sets a new listener, which replaces the previous
            // one. The listener reads contestListItem at click time.
            setUpJoinButton();
        }
    }

    private void setUpJoinButton() {
        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button behind the progress view while the request runs also blocks a
                // second tap.
                joinButton.setVisibility(GONE);
                joinButtonProgress.setVisibility(VISIBLE);

                PartyRequests partyRequests = new PartyRequests();
                partyRequests.joinContest(contestListItem.getId(), contestListItem.getPrice(), new ResponseListener<SuccessAPIResponse>() {
                    @Override
                    public void onResponse(SuccessAPIResponse response) {
                        if (getContext() == null) {
                            return;
                        }

                        joinButtonProgress.setVisibility(GONE);

                        CustomAlertView.makeToast(getContext(), R.string.joined);
                        // The participant URL for this contest and the active user is invalidated
                        // on success and on failure alike. After a success, the detail screen is
                        // also told through EventBus to refresh.
                        PartyRequests.invalidateContestParticipantUrl(contestListItem.getId(), Session.getActiveSession().getUser().getUserId());
                        EventBus.getDefault().post(new UpdateContestDetailScreenEvent());

                        // The analytics event fires only on the first join recorded in
                        // preferences. The flag is set before sending, so later joins skip it.
                        if (PreferencesManager.isFirstTimeOf(getContext(), "contest")) {
                            PreferencesManager.setIsFirstTimeOf(getContext(), "contest");
                            Analytics.sendAdjustEvent("glczz8");
                        }
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        PartyRequests.invalidateContestParticipantUrl(contestListItem.getId(), Session.getActiveSession().getUser().getUserId());

                        joinButtonProgress.setVisibility(GONE);
                        // The button comes back after a failure so the user can retry.
                        joinButton.setVisibility(VISIBLE);
                        if (getContext() == null) {
                            return;
                        }
                        CustomAlertView.makeToast(getContext(), response.getMessage());
                    }
                });
            }
        });
    }

    private CountDownTimer countdownTimer;

    private void setCountDownTimer(DateTime toDt) {
        // No end date, or one already past, hides the countdown and starts no timer.
        if (toDt == null || toDt.isBeforeNow()) {
            timeLeft.setVisibility(GONE);
        } else {
            // Remaining time is measured from now, so a restart after the row was hidden picks up
            // the true remaining time. For example, an end 90 s away gives a 90000 ms timer that
            // ticks every 1000 ms.
            Duration duration = new Duration(new DateTime(), toDt);
            // Any running timer is cancelled first, so two timers never update the same view.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountDownTimer(duration.getMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeLeft.setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Clearing the field on finish keeps onWindowVisibilityChanged from restarting
                    // a countdown that has run out.
                    countdownTimer = null;
                }
            };
            countdownTimer.start();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Rows that never started a timer, or whose timer has finished, are left alone.
        if (countdownTimer == null || contestListItem == null) {
            return;
        }

        if (visibility == VISIBLE) {
            setCountDownTimer(contestListItem.getToDt());
        } else {
            // A hidden window cancels the timer but keeps the reference, which the null check
            // above needs in order to restart it when the window shows again.
            countdownTimer.cancel();
        }
    }
}
