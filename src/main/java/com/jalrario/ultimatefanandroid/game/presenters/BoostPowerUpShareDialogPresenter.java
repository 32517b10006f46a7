/*
 * Builds a simple share-to-boost dialog. render sets the header text, the green icon and the share
 * message on the view model and flags it as a simple view. inflateViews fills the simple layout's
 * message and positive-button label directly on the inflated view. This presenter attaches no
 * click handlers.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;

public class BoostPowerUpShareDialogPresenter implements UFLDialogPresenter {


    public BoostPowerUpShareDialogPresenter(UFLDialog dialog) {
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {

        UFLDialogViewModel vm = new UFLDialogViewModel();
        vm.setHeaderMessage(inflater.getContext().getString(R.string.powerup_boost));
        vm.setViews(inflateViews(inflater, container));
        vm.setSimpleViewIconResId(R.drawable.ic_dialog_green);
        vm.setSimpleViewMessageResId(R.string.share_powerup);
        // Marks the content as the simple layout, so the icon and message resources set above
        // apply to it.
        vm.setSimpleView(true);
        return vm;
    }

    private ArrayList<View> inflateViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {

        // The texts are written onto the view here as well, so the inflated layout shows them as
        // soon as it is returned.
        View getDiamondsDialog = inflater.inflate(R.layout.dialog_simple, container, false);
        ((TextView) getDiamondsDialog.findViewById(R.id.dialog_simple_message)).setText(R.string.share_powerup);
        ((UFLButton) getDiamondsDialog.findViewById(R.id.dialog_simple_btn_positive)).setText(R.string.boost_me);

        return Lists.newArrayList(getDiamondsDialog);
    }
}
