/*
 * Shows a user's current level, level-progress percentage, remaining XP and the next token reward,
 * and acts as the view for UserXPProgressPresenter. onProfileChanged sets the level text at once
 * and hands the profile to the presenter, which fetches the XP level table asynchronously. When
 * the table arrives, notifyViewOnDataChange receives a UserXPProgressVM and fills the progress bar
 * and the text views from it.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;

public class ViewUserXPProgressBar extends ConstraintLayout implements UserXPProgressPresenter.UserXPProgressBarView {
    private TextView currentLevelTv, nextTokenRewardTv, remainingXPTv, progressPercentage;
    private ProgressBar progressBar;

    private UserXPProgressPresenter presenter;

    public ViewUserXPProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_user_xp_progress_internal, this, true);
        currentLevelTv = findViewById(R.id.xp_progress_level);
        remainingXPTv = findViewById(R.id.xp_progress_remaining_xp);
        nextTokenRewardTv = findViewById(R.id.xp_progress_token_reward);
        progressPercentage = findViewById(R.id.xp_progress_percentage);
        progressBar = findViewById(R.id.xp_progress_bar);

        presenter = new UserXPProgressPresenter();
        presenter.setView(this);

        // The bar is set on a 0–100 scale so the percentage can be used as the progress value
        // directly; for example, 250 XP against a level total of 1000 gives (250 / 1000) × 100 =
        // 25.
        progressBar.setMax(100);
    }

    public void onProfileChanged(ProfileREST profile){
        // The request starts before the context check, so it is issued even when the level text is
        // not set.
        presenter.init(profile);

        if(getContext() == null){ return; }
        currentLevelTv.setText(String.valueOf(profile.getCurrentLevel()));
    }

    @Override
    public void notifyViewOnDataChange(UserXPProgressVM vm) {
        if(getContext() == null){ return; }
        if(vm.hasData() && vm.isRanked()){
            progressPercentage.setText(getContext().getString(R.string.format_percentage, String.valueOf(vm.getCurrentLevelProgressPercentage())));
        } else {
            progressPercentage.setText(getContext().getString(R.string.format_percentage, String.valueOf(vm.getCurrentLevelProgressPercentage())));
        }
        // The animated setProgress(int, boolean) overload exists only from API 24 (N); older
        // versions set the value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(vm.getCurrentLevelProgressPercentage(), true);
        } else {
            progressBar.setProgress(vm.getCurrentLevelProgressPercentage());
        }
        // Remaining XP is the total XP of the entry for the current level + 1 minus the profile's
        // current XP; for example, 1000 − 250 gives 750 before formatting.
        remainingXPTv.setText(getContext().getString(R.string.exp_remaining) + ": " + vm.getRemainingXP());
        // The first argument is the number of levels until the next token reward and the second is
        // that reward's amount; for example, at level 3 with the next token level at 5, the first
        // argument is 2.
        nextTokenRewardTv.setText(getContext().getString(R.string.next_level_token_reward,
                String.valueOf(vm.getLevelsAmountToNextWithTokenReward()),
                        String.valueOf(vm.getNextTokenReward())));
    }
}
