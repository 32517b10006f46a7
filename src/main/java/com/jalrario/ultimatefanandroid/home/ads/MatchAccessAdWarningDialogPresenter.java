/*
 * Builds the body of a warning dialog shown before an ad. It inflates one layout into a
 * UFLDialogViewModel with a white header and wires three controls to report a choice back through
 * the owning UFLDialog. Every control sends a result and then dismisses the dialog. Two controls
 * send RESULT_OK with an Intent whose KEY_AD_WARNING_RESULT extra is RESULT_VIEW_AD or
 * RESULT_JOIN_DC, and the cancel view sends RESULT_CANCELED with an empty Intent.
 */
package com.jalrario.ultimatefanandroid.home.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class MatchAccessAdWarningDialogPresenter implements UFLDialogPresenter {

    /**
     * The receiver reads this extra after a RESULT_OK to learn which option was picked.
     */
    public static final String KEY_AD_WARNING_RESULT = "ad_warning_result";

    public static final int RESULT_VIEW_AD = 1;
    public static final int RESULT_JOIN_DC = 2;

    private final UFLDialog dialog;
    private UFLButton buyDiamondClub;
    private UFLButton continueToAdBtn;
    private View cancelBtn;

    public MatchAccessAdWarningDialogPresenter(UFLDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_dialog_match_access_ad_warning, container, false);

        buyDiamondClub = (UFLButton) view.findViewById(R.id.view_dialog_ad_warning_buy);
        continueToAdBtn = (UFLButton) view.findViewById(R.id.view_dialog_ad_warning_cancel);
        cancelBtn = view.findViewById(R.id.view_dialog_ad_warning_cancel_btn);

        UFLDialogViewModel viewModel = new UFLDialogViewModel();
        viewModel.setViews(Lists.newArrayList(view));
        viewModel.setHeaderColor(Color.WHITE);

        // Must run after the three lookups above, because attachListeners dereferences those
        // fields.
        attachListeners();

        return viewModel;
    }

    private void attachListeners() {
        buyDiamondClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.sendResult(Activity.RESULT_OK, getIntent(RESULT_JOIN_DC));
                dialog.dismiss();
            }
        });

        // The button found by the view_dialog_ad_warning_cancel id continues to the ad; the
        // separate cancel_btn view below is the control that cancels.
        continueToAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.sendResult(Activity.RESULT_OK, getIntent(RESULT_VIEW_AD));
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel carries no extra, so a receiver should check the result code before
                // reading KEY_AD_WARNING_RESULT.
                dialog.sendResult(Activity.RESULT_CANCELED, new Intent());
                dialog.dismiss();
            }
        });
    }

    /**
     * Wraps one of the RESULT_ constants as the KEY_AD_WARNING_RESULT extra of a new Intent.
     */
    private Intent getIntent(int result) {
        Intent intent = new Intent();
        intent.putExtra(KEY_AD_WARNING_RESULT, result);
        return intent;
    }

}
