/*
 * Shows a friend-referral screen with progress toward two milestones (10 and 20 referrals), reward
 * texts and an invite button that shares text through the system chooser. init inflates the
 * layout, binds views, sends the referral-list request, sets the milestone labels and starts an
 * InviteFriendPresenter that reports back through onLinkReady and onLinkError. The referral count
 * is drawn only while the view is attached. The referralsLoaded and numberOfReferrals fields let
 * onAttachedToWindow draw a count that arrived earlier. The invite button stays disabled until
 * onLinkReady.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.profile.FriendReferralRecord;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.FriendReferralPresenter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.List;

import timber.log.Timber;

public class ViewReferApp extends LinearLayout implements InviteFriendPresenter.InviteFriendView {

    @BindView(R.id.invite_referral_campaign_seek_bar)
    ProgressBar progressBar;

    @BindView(R.id.invite_referral_campaign_thumb)
    TextView progressThumb;

    @BindView(R.id.invite_friends_referral_1st_milestone)
    TextView milestoneFirst;
    @BindView(R.id.invite_friends_referral_2nd_milestone)
    TextView milestoneSecond;
    @BindView(R.id.invite_friends_referal_message)
    TextView messageTv;

    @BindView(R.id.invite_friends_referral_1st_milestone_label)
    TextView milestonLabelFirst;
    @BindView(R.id.invite_friends_referral_2nd_milestone_label)
    TextView milestonLabelSecond;

    @BindView(R.id.download_app_reward)
    TextView downloadAppReward;

    @BindView(R.id.play_10_games_reward)
    TextView played10GamesReward;

    @BindView(R.id.coins_bought_percentage)
    TextView coinsBoughtPercentage;

    /**
     * Found with findViewById in init rather than bound by ButterKnife.
     */
    private UFLButton inviteBtn;
    private InviteFriendPresenter friendReferralPresenter;
    /**
     * The second milestone is also the progress bar's maximum, so 20 referrals fill the bar.
     */
    public static final int MILESTONE_VALUE_FIRST = 10;
    public static final int MILESTONE_VALUE_SECOND = 20;

    /**
     * Responses that arrive while this view is detached are kept and shown once it is attached.
     */
    private boolean attached = false;
    /**
     * Tells "no response yet" apart from a response with zero referrals.
     */
    private boolean referralsLoaded = false;
    private int numberOfReferrals = 0;

    public ViewReferApp(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(final Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.view_invite_friends_referal, this, true);
        inviteBtn = root.findViewById(R.id.invite_friends_referal_invite_btn);
        // The share text is read from the presenter only on click, and a click can happen only
        // after onLinkReady has enabled the button.
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, friendReferralPresenter.getShareText().getTitle());
                sendIntent.putExtra(Intent.EXTRA_TEXT, friendReferralPresenter.getShareText().getText());
                // The chooser wraps ACTION_SEND, so the user picks the target app each time, under
                // the title from R.string.share.
                v.getContext().startActivity(Intent.createChooser(sendIntent, v.getContext().getString(R.string.share)));
                // Tracked once the chooser starts, whether or not a share is completed.
                InviteFriendPresenter.trackInviteFriend(getContext());
            }
        });

        inviteBtn.setEnabled(false);

        // Must run after the inflate, because the bound fields are first used on the next line.
        ButterKnife.bind(this);
        // With a maximum of 20, a count of 15 fills three quarters of the bar.
        progressBar.setMax(MILESTONE_VALUE_SECOND);

        // The request is sent during construction, before onAttachedToWindow sets attached. If the
        // response comes back first, its count is kept and shown in onAttachedToWindow.
        new ProfileRequests().getFriendReferralList(new ResponseListener<SuccessAPIResponseWithData<List<FriendReferralRecord>>>() {
            @Override
            public void onResponse(final SuccessAPIResponseWithData<List<FriendReferralRecord>> response) {
                // The count is the size of the returned list; for example, 12 records reach the
                // first milestone but not the second.
                numberOfReferrals = response.getData().size();
                referralsLoaded = true;
                trackProgressChange(numberOfReferrals);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(final FailedAPIResponse error) {
                // An error is only logged; referralsLoaded stays false, so no progress is ever
                // drawn.
                Timber.e("Check for friends referral list error response: " + error.getResponseMessage());
            }
        });

        milestonLabelFirst.setText(getContext().getString(R.string.coin_bonus, "2K"));
        milestonLabelSecond.setText(getContext().getString(R.string.coin_bonus, "5K"));
        // The view is set before init so that the presenter's callbacks can reach this view.
        friendReferralPresenter = new InviteFriendPresenter(new FriendReferralPresenter());
        friendReferralPresenter.setView(this);
        friendReferralPresenter.init(context);

        Analytics.DEFAULT.track("Refer_Friend_Screen_Visited");

    }

    /**
     * For 12 referrals while attached: progress 12 of 20, the first circle gets the filled
     * drawable (12 >= 10), the second stays default (12 < 20), and the thumb reads the x_invites
     * text with 12. While detached, nothing is drawn.
     */
    private void trackProgressChange(final int newppl) {
        if (attached) {
            progressBar.setProgress(newppl);
            milestoneFirst.setBackgroundResource(newppl >= MILESTONE_VALUE_FIRST ? R.drawable.friend_referral_campaign_number_circle : R.drawable.friend_referral_campaign_number_circle_default);
            milestoneSecond.setBackgroundResource(newppl >= MILESTONE_VALUE_SECOND ? R.drawable.friend_referral_campaign_number_circle : R.drawable.friend_referral_campaign_number_circle_default);
            updateThumbStatus(newppl);

            final String text = getContext().getString(R.string.get_connected_add_friends);
            // The header and all reward texts are written only here, so they keep their layout
            // defaults until a response has arrived and the view is attached.
            messageTv.setText(getHeaderText(text));

            // Reward values are read from SettingsProvider on each redraw, so they follow the
            // current settings.
            final long downloadAppRewardValue = SettingsProvider.getInstance().getInvitingFriendReward();
            downloadAppReward.setText(getRewardFormatted(downloadAppRewardValue, getContext().getString(R.string.download_app_reward), false));

            final long played10GamesRewardValue = SettingsProvider.getInstance().getFriendPlayed10GamesReward();
            played10GamesReward.setText(getRewardFormatted(played10GamesRewardValue, getContext().getString(R.string.play_10_games_reward), false));

            final long coinsBoughtRewardValue = SettingsProvider.getInstance().getFriendCoinsBoughtPercentageReward();
            // true selects the percentage format for the coin-purchase reward.
            coinsBoughtPercentage.setText(getRewardFormatted(coinsBoughtRewardValue, getContext().getString(R.string.friend_buys_coins), true));
        }
    }

    private SpannableString getHeaderText(final String headerText) {
        // Span offsets come from the original string and are applied to its uppercased copy; the
        // part from the first line break to the end is drawn 1.2 times larger and bold.
        final SpannableString spann = new SpannableString(headerText.toUpperCase());
        spann.setSpan(new RelativeSizeSpan(1.2f), headerText.indexOf("\n"), headerText.length(), 0);
        spann.setSpan(new StyleSpan(Typeface.BOLD), headerText.indexOf("\n"), headerText.length(), 0);
        return spann;
    }

    private SpannableStringBuilder getRewardFormatted(final long reward, final String text, final boolean hasPercentage) {
        // With hasPercentage the value and "%" fill the coins_bought format; otherwise the value
        // fills coin_bonus. For example, 500 without a percentage becomes the coin_bonus text for
        // "500", in upper case.
        final String rewardFormatted = hasPercentage ? getContext().getString(R.string.coins_bought, String.valueOf(reward), "%").toUpperCase() : getContext().getString(R.string.coin_bonus, String.valueOf(reward)).toUpperCase();
        final String textCapital = text.toUpperCase();
        final SpannableString rewardSpaned = new SpannableString(rewardFormatted);
        final SpannableStringBuilder result = new SpannableStringBuilder(textCapital);
        // Only the reward part is bold; the uppercased label before it and the space between them
        // stay regular.
        rewardSpaned.setSpan(new StyleSpan(Typeface.BOLD), 0, rewardSpaned.length(), 0);

        result.append(" ");
        result.append(rewardSpaned);

        return result;
    }

    private void updateThumbStatus(final int newppl) {
        progressThumb.setText(getHint(newppl));
    }

    private String getHint(final int newProgress) {
        final String result;

        // 0 uses the zero-status text, 1 the singular x_invite format, and any other count the
        // plural x_invites format filled with the number.
        if (newProgress == 0) {
            result = getContext().getString(R.string.friend_referrals_status_zero);
        } else {
            if (newProgress == 1) {
                result = String.format(getContext().getString(R.string.x_invite), newProgress);
            } else {
                result = String.format(getContext().getString(R.string.x_invites), newProgress);
            }
        }

        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the check so that the attached test in trackProgressChange passes.
        attached = true;
        if (referralsLoaded) {
            trackProgressChange(numberOfReferrals);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared so that a response arriving while detached only stores its count.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLinkReady() {
        // The button is enabled once the presenter has a link, so a click can read its share text.
        if (getContext() != null)
            inviteBtn.setEnabled(true);
    }

    /**
     * Without a link there is nothing to share, so the invite button stays disabled.
     */
    @Override
    public void onLinkError(String message) {
        if (getContext() != null)
            CustomAlertView.makeToast(getContext(), message);
    }
}
