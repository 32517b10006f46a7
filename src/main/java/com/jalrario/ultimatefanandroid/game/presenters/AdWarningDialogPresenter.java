/*
 * Builds the ad-warning dialog's content and turns each button press into a result sent through
 * the owning UFLDialog. render stores the incoming arguments and the inflated view's context,
 * looks up both buttons, sets the watch-ad label and attaches the click listeners. Both listeners
 * return an Intent that carries the render arguments as extras, so the receiver gets back what it
 * passed in. The listeners read fields that render assigns, so render must run before any click.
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

public class AdWarningDialogPresenter implements UFLDialogPresenter {

    private UFLButton buyDiamondClub;
    private UFLDialog dialog;
    private UFLButton continueToAdBtn;
    private Context context;
    private Bundle bundle;

    public AdWarningDialogPresenter(UFLDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {
        // Kept so getIntent can copy the same arguments into whichever result is sent.
        this.bundle = arguments;
        View v = inflater.inflate(R.layout.view_dialog_ad_warning, container, false);
        context = v.getContext();

        buyDiamondClub = (UFLButton) v.findViewById(R.id.view_dialog_ad_warning_buy);
        continueToAdBtn = (UFLButton) v.findViewById(R.id.view_dialog_ad_warning_cancel);
        setupWatchAdBtn();
        UFLDialogViewModel vm = new UFLDialogViewModel();
        vm.setViews(Lists.newArrayList(v));
        vm.setHeaderColor(Color.WHITE);
        attachListeners();
        return vm;
    }

    private void setupWatchAdBtn() {
        // The "%S" conversion upper-cases the formatted text, so the label shows in capitals
        // whatever the case of the string resource.
        continueToAdBtn.setText(String.format("%S", context.getString(R.string.watch_ad)));
    }

    private void attachListeners() {
        buyDiamondClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buying sends RESULT_OK (-1). Continuing to the ad sends 0, which equals
                // Activity.RESULT_CANCELED.
                dialog.sendResult(Activity.RESULT_OK, getIntent());
            }
        });
        continueToAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.sendResult(0, getIntent());
            }
        });
    }

    @NonNull
    private Intent getIntent() {
        Intent i = new Intent();
        i.putExtras(bundle);
        return i;
    }
}
