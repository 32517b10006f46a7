/*
 * Loads a contest's reward table and shows it. setContestId starts a PartyRequests call. On
 * success the progress view is hidden and a ContestsRewardsCellView filled with the rewards is
 * appended; on failure a toast shows the error message. Both callbacks first check that the view
 * still has a parent, since the reply can arrive after it has left the screen.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestRewards;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import timber.log.Timber;

public class ContestRewardsView extends LinearLayout {
    private View progress;

    public ContestRewardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_fixture_rewards_internal, this, true);
        progress = findViewById(R.id.fixture_rewards_view_progress);
    }

    /**
     * Each call starts a new request, and every reply that succeeds appends its own cell.
     */
    public void setContestId(int contestId) {
        getContestRewards(contestId);
    }

    private void getContestRewards(int contestId) {
        PartyRequests requests = new PartyRequests();
        requests.getContestRewards(contestId, new ResponseListener<SuccessAPIResponseWithData<ContestRewards>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ContestRewards> response) {
                // Having a parent serves as the attachment test, so a reply that arrives after
                // removal is dropped.
                if(isAttached()) {
                    Timber.i("rewards fetched" + response.getRawResponse());
                    showRewards(response.getData());
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                // The failure is logged even when the view is detached; only the toast is skipped.
                Timber.i("rewards fetch failed");
                if(isAttached()) {
                    CustomAlertView.makeToast(getContext(), error.getMessage());
                }
            }
        });
    }

    private boolean isAttached() {
        return getParent() != null;
    }

    private void showRewards(ContestRewards data) {
        progress.setVisibility(GONE);
        // Passing false with this parent applies its layout params without adding the view;
        // addView below adds it. The layout's root must be a ContestsRewardsCellView.
        ContestsRewardsCellView rewards = (ContestsRewardsCellView) LayoutInflater.from(getContext()).inflate(R.layout.view_contest_rewards_cell, this, false);
        rewards.setRewards(data.getRewards());
        addView(rewards);
    }
}
