/*
 * Builds a dialog body that shows the rewards of one contest, whose id comes from the dialog
 * arguments under KEY_CONTEST_ID. render assembles a view model with that single view, the header
 * and body colours and a localised title.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogViewModel;
import com.jalrario.ultimatefanandroid.home.ui.ContestRewardsView;

import java.util.List;

/**
 * Presenter for the Contest Rewards dialog fragment
 */

public class ContestRewardsDialogPresenter implements UFLDialogPresenter {

    public static final String KEY_CONTEST_ID = "key_contest_id";

    /**
     * The dialog argument is not stored; nothing in this presenter refers back to the dialog.
     */
    public ContestRewardsDialogPresenter(UFLDialog dialog) {
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {
        UFLDialogViewModel viewModel = new UFLDialogViewModel();
        viewModel.setViews(inflatViews(layoutInflater, container, arguments));
        viewModel.setHeaderColor(R.color.primary_dark);
        viewModel.setBodyColorRes(R.color.bg_color);
        viewModel.setHeaderMessage(layoutInflater.getContext().getString(R.string.contest_rewards_title));

        return viewModel;
    }

    private List<View> inflatViews(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        // The root of view_contest_rewards must be a ContestRewardsView, or this cast throws a
        // ClassCastException.
        ContestRewardsView rewardsView = (ContestRewardsView)
                inflater.inflate(R.layout.view_contest_rewards, container, false);
        // Bundle.getInt returns 0 when the key is absent, so a missing id reaches the view as
        // contest 0.
        rewardsView.setContestId(arguments.getInt(KEY_CONTEST_ID));
        // The explicit type argument makes the result a List<View> rather than a list of
        // ContestRewardsView.
        return Lists.<View>newArrayList(rewardsView);
    }
}
