/*
 * Builds a two-button confirmation dialog for a UFLDialog. render wraps the single inflated layout
 * in a UFLDialogViewModel with a white header, a non-simple view and no custom button action. The
 * negative button only dismisses. The positive button reports Activity.RESULT_OK with an empty
 * Intent through the dialog and then dismisses, so the caller learns of a confirmation only
 * through that result.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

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

import java.util.ArrayList;

public class JoinPublicFromPrivateDialogPresenter implements UFLDialogPresenter {

    /**
     * Host dialog; its sendResult and dismiss are the only ways the button handlers report back.
     */
    private final UFLDialog dialog;

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                     @NonNull Bundle savedInstanceState) {
        UFLDialogViewModel viewModel = new UFLDialogViewModel();
        viewModel.setViews(inflateViews(inflater, container, savedInstanceState));
        viewModel.setSimpleView(false);
        viewModel.setCustomBtnClickAction(false);
        viewModel.setHeaderColor(Color.WHITE);
        return viewModel;
    }

    public JoinPublicFromPrivateDialogPresenter(final UFLDialog dialog) {
        this.dialog = dialog;
    }

    private ArrayList<View> inflateViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                         Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the dialog, not the container, places the view;
        // savedInstanceState is not read in this layout path.
        View mainView = inflater.inflate(R.layout.dialog_play_public_from_private, container, false);
        mainView.findViewById(R.id.play_public_from_private_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mainView.findViewById(R.id.play_public_from_private_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The Intent carries no extras, so RESULT_OK alone tells the receiver that the
                // user confirmed.
                dialog.sendResult(Activity.RESULT_OK, intent);
                dialog.dismiss();
            }
        });
        // Returned as a one-element list because the view model takes a list of views.
        return Lists.newArrayList(mainView);
    }
}
