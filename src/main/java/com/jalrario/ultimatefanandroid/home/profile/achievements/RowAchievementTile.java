/*
 * One achievement tile with two ways of binding. The summary binding takes a UserAchievementVM and
 * shows level progress, total reward, lock state and an unclaimed-reward badge. The detailed
 * binding takes a UserDetailedAchievementVM and adds a levels text, a taller progress bar and a
 * claim-reward overlay whose button sends a claim request. When the request succeeds, achievement
 * and profile data are invalidated and flash messages are checked. Tiles are reused in lists, so
 * the overlay's tag holds the model currently bound, and request callbacks compare against it so
 * they do not change a tile now showing another achievement.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.FlashMessagesProvider;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class RowAchievementTile extends ConstraintLayout{

    // main
    private TextView titleTv;
    private ImageView icon;
    private TextView progresTv;
    /**
     * Shown only by the detailed binding; the summary binding hides it.
     */
    private TextView progressLevelsOnly;
    private TextView rewardTv;

    // progress info
    private ProgressBar progress;

    // locked info
    private TextView lockTv;
    private View lockImage;
    private View lockContainer;

    // reward info
    private View claimRewardOverlay;
    /**
     * Claim overlay parts. The overlay's tag identifies the detailed model that is bound now.
     */
    private TextView claimRewardOverlayReward;
    private UFLButton claimRewardOverlayClaimBtn;
    private View claimRewardOverlayClaimProgress;

    /**
     * Badge shown in summary mode when the viewer's own achievement has rewards not yet claimed.
     */
    private TextView attentionBadge;

    public RowAchievementTile(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_achievement_tile_internal, this, true);
        titleTv = (TextView) findViewById(R.id.achievement_row_title);
        icon = (ImageView) findViewById(R.id.achievement_row_icon);
        progresTv = (TextView) findViewById(R.id.achievement_row_progress_text);
        rewardTv = (TextView) findViewById(R.id.achievement_row_reward);
        progress = (ProgressBar) findViewById(R.id.achievement_row_progress);
        progressLevelsOnly = (TextView) findViewById(R.id.achievement_row_progress_text_levels_only);

        lockImage = findViewById(R.id.achievement_row_lock);
        lockTv = (TextView) findViewById(R.id.achievement_row_lock_text);
        lockContainer = findViewById(R.id.achievement_row_lock_container);

        attentionBadge = (TextView) findViewById(R.id.achievement_row_notification_badge);

        // overlay
        claimRewardOverlay = findViewById(R.id.achievement_row_unlocked_container);
        claimRewardOverlayReward = (TextView) findViewById(R.id.achievement_row_unlocked_xp_reward);
        claimRewardOverlayClaimBtn = (UFLButton) findViewById(R.id.achievement_row_unlocked_claim_btn);
        claimRewardOverlayClaimProgress = findViewById(R.id.achievement_row_unlocked_claim_progress);
    }

    public void setData(UserAchievementVM viewModel) {
        titleTv.setText(viewModel.getTitle());
        // Clears the old image first so a reused tile does not show the previous achievement's
        // icon while the new one loads.
        icon.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(viewModel.getIconUrl(), icon);

        progresTv.setText(progresTv.getContext().getString(R.string.completeted_x_x,
                String.valueOf(viewModel.getCurrentLevel()),
                String.valueOf(viewModel.getMaxLevel())));

        rewardTv.setText(rewardTv.getContext().getString(R.string.total_reward_x_axp,
                String.valueOf(viewModel.getTotalReward())));

        // The max is set before the progress because ProgressBar clamps progress to its current
        // max; with an old max of 3, a new level of 5 out of 10 would show as 3.
        progress.setMax(viewModel.getMaxLevel());

        // animated progress is available from nougat on
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            progress.setProgress(viewModel.getCurrentLevel(), true);
        } else {
            progress.setProgress(viewModel.getCurrentLevel());
        }

        // Resets the levels-only text, which only the detailed binding shows.
        progressLevelsOnly.setVisibility(GONE);

        // lock
        lockContainer.setVisibility(viewModel.isLocked() ? VISIBLE : GONE);
        // The lock text is set only for locked achievements. The badge below also requires the
        // achievement to belong to the session's user, checked by user id.
        if (viewModel.isLocked()) {
            lockTv.setText(getContext().getString(R.string.complete_to_unlock, viewModel.getLockedByGroupTitle()));
        }

        // attention badge
        attentionBadge.setVisibility(viewModel.hasUnclaimedRewards() && viewModel.isOwnProfile(Session.getActiveSession().getUser().getUserId().getUserId()) ? VISIBLE : GONE);
    }

    public void setData(final UserDetailedAchievementVM userDetailedAchievementVM) {
        titleTv.setText(userDetailedAchievementVM.getTitle());
        icon.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(userDetailedAchievementVM.getIconUrl(), icon);

        // In the detailed binding, the description takes the place of the progress text.
        progresTv.setText(userDetailedAchievementVM.getDesc());

        rewardTv.setText(rewardTv.getContext().getString(R.string.x_axp,
                String.valueOf(userDetailedAchievementVM.getReward())));

        progress.setMax(userDetailedAchievementVM.getMaxLevel());

        // animated progress is available from nougat on
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            progress.setProgress(userDetailedAchievementVM.getCurrentLevel(), true);
        } else {
            progress.setProgress(userDetailedAchievementVM.getCurrentLevel());
        }

        progressLevelsOnly.setVisibility(VISIBLE);
        // The current and max levels are passed as ints, so a user at level 3 of 5 gets 3 and 5
        // filled into the format.
        progressLevelsOnly.setText(progressLevelsOnly.getContext().getString(R.string.game_used_powerup_format,
                userDetailedAchievementVM.getCurrentLevel(), userDetailedAchievementVM.getMaxLevel()));

        ViewGroup.LayoutParams params = progress.getLayoutParams();
        // Converts 16dp to pixels for the screen density, giving the detailed tile a taller bar.
        params.height = (int) PxConvertion.convertDpToPixel(16, getContext());
        progress.setLayoutParams(params);

        // unlocked
        claimRewardOverlay.setTag(userDetailedAchievementVM);
        // Resets the progress indicator and claim button in case this reused tile was in the
        // middle of a claim for another achievement.
        claimRewardOverlayClaimProgress.setVisibility(GONE);
        claimRewardOverlayClaimBtn.setVisibility(VISIBLE);
        // The overlay shows only on the viewer's own profile and only while a reward is unclaimed.
        claimRewardOverlay.setVisibility(userDetailedAchievementVM.hasUnclaimedReward() &&
                userDetailedAchievementVM.isOwnProfile(Session.getActiveSession().getUser().getUserId().getUserId()) ? VISIBLE : GONE);

        if(userDetailedAchievementVM.hasUnclaimedReward()) {
            claimRewardOverlayReward.setText("+ " + getContext().getString(R.string.x_axp, String.valueOf(userDetailedAchievementVM.getReward())));
            claimRewardOverlayClaimBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //show progress
                    claimRewardOverlayClaimProgress.setVisibility(VISIBLE);
                    // The claim button is swapped for a progress indicator so it cannot be tapped
                    // again while the request is running.
                    claimRewardOverlayClaimBtn.setVisibility(GONE);
                    new ProfileRequests()
                            .claimAchievementReward(userDetailedAchievementVM.getAchievementItemId(),
                                    new ResponseListener<SuccessAPIResponse>() {
                                        @Override
                                        public void onResponse(SuccessAPIResponse response) {
                                            // This is a reference comparison with the tag. If the
                                            // tile was rebound while the request ran, data is
                                            // still invalidated and flash messages still checked,
                                            // but the tile's views are left alone because they now
                                            // belong to another achievement.
                                            if (claimRewardOverlay.getTag() != userDetailedAchievementVM) {
                                                // fetch new data even if the tile was rebound
                                                ProfileRequests.invalidateUserAchievements(Session.getActiveSession().getUser().getUserId().getUserId());
                                                ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
                                                FlashMessagesProvider.RETRIEVER.checkFlashMessages();
                                                return;
                                            }
                                            // After a successful claim the overlay is hidden, and
                                            // the button and progress are reset for the next
                                            // binding.
                                            claimRewardOverlay.setVisibility(GONE);
                                            claimRewardOverlayClaimProgress.setVisibility(GONE);
                                            claimRewardOverlayClaimBtn.setVisibility(VISIBLE);

                                            // fetch flash messages
                                            FlashMessagesProvider.RETRIEVER.checkFlashMessages();

                                            // fetch new data as well
                                            ProfileRequests.invalidateUserAchievements(Session.getActiveSession().getUser().getUserId().getUserId());
                                            ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
                                        }
                                    }, new ErrorResponseListener() {
                                        @Override
                                        public void onErrorResponse(FailedAPIResponse error) {
                                            // On failure a rebound tile is left unchanged;
                                            // otherwise the button comes back so the user can
                                            // retry.
                                            if (claimRewardOverlay.getTag() != userDetailedAchievementVM) {
                                                return;
                                            }
                                            // stop progress on failed
                                            claimRewardOverlayClaimProgress.setVisibility(GONE);
                                            claimRewardOverlayClaimBtn.setVisibility(VISIBLE);
                                        }
                                    });
                }
            });
        }
    }
}
