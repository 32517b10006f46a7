/*
 * Builds the dialog that offers a video ad or a club purchase in exchange for a boost. render
 * returns a view model with a white header and the single view made by inflateViews. inflateViews
 * looks up the close view and both buttons, sets the watch-ad label and attaches the listeners.
 * Each listener sends a result through the owning UFLDialog and then dismisses it. Only the
 * watch-ad button sends RESULT_OK. The close and buy paths both send RESULT_CANCELED and are told
 * apart by the OPEN_DC extra.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.app.Activity;
import android.content.Context;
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
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;

public class BoostPowerUpVideoAdDialogPresenter implements UFLDialogPresenter {

    /**
     * Extra key set to true only on the buy path. A receiver must check it to tell a purchase
     * request from a plain close, because both come back as RESULT_CANCELED.
     */
    public static final String OPEN_DC = "OPEN_DC";
    private UFLButton buyDiamondClub;

    private UFLDialog dialog;
    private Context context;
    private View closeDialog;
    private UFLButton continueToAdBtn;

    public BoostPowerUpVideoAdDialogPresenter(UFLDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {
        UFLDialogViewModel vm = new UFLDialogViewModel();
        vm.setViews(inflateViews(inflater, container));
        vm.setHeaderColor(Color.WHITE);
        return vm;
    }

    private ArrayList<View> inflateViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View v = inflater.inflate(R.layout.view_dialog_boost_powerup_video, container, false);
        // The fields are assigned here before attachListeners runs, because the listeners use
        // them.
        context = v.getContext();

        closeDialog = v.findViewById(R.id.close);
        buyDiamondClub = (UFLButton) v.findViewById(R.id.view_dialog_boost_powerup_buy);
        continueToAdBtn = (UFLButton) v.findViewById(R.id.view_dialog_boost_powerup_video);
        setupWatchAdBtn();
        attachListeners();
        return Lists.newArrayList(v);
    }

    private void setupWatchAdBtn() {
        // The resource text is used as it is, with no upper-casing.
        continueToAdBtn.setText(R.string.watch_ad);
    }

    private void attachListeners() {
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close sends an Intent with no extras, so OPEN_DC is missing and reads as not
                // set.
                dialog.sendResult(Activity.RESULT_CANCELED, new Intent());
                dialog.dismiss();
            }
        });
        buyDiamondClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putExtra(OPEN_DC, true);
                dialog.sendResult(Activity.RESULT_CANCELED, i);
                dialog.dismiss();
            }
        });
        continueToAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // Only this path reports RESULT_OK, meaning the user chose to watch the ad.
                dialog.sendResult(Activity.RESULT_OK, i);
                dialog.dismiss();
            }
        });
    }
}
