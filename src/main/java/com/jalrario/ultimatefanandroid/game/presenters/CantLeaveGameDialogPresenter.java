/*
 * Shows a dialog telling the user they cannot leave the game. render fills a simple view model
 * with the leave-game title, a red icon, the cannot-leave message and an OK label. inflateViews
 * hides the negative button and its spacer, leaving one button. That button only dismisses the
 * dialog and sends no result.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;

import java.util.List;

public class CantLeaveGameDialogPresenter implements UFLDialogPresenter {

    private final UFLDialog dialog;

    public CantLeaveGameDialogPresenter(UFLDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {
        UFLDialogViewModel vm = new UFLDialogViewModel();

        vm.setHeaderMessage(inflater.getContext().getString(R.string.leave_game_title));
        vm.setSimpleView(true);
        vm.setSimpleViewIconResId(R.drawable.ic_dialog_red);
        vm.setViews(inflateViews(inflater, container));
        vm.setSimpleViewMessageResId(R.string.leave_game_cannot_leave);
        vm.setSimpleViewPositiveBtnLabelRes(R.string.general_ok);

        return vm;
    }

    private List<View> inflateViews(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.dialog_simple, container, false);
        // The button and the space beside it are both removed with GONE, so the positive button
        // takes the row alone.
        v.findViewById(R.id.dialog_simple_btn_negative).setVisibility(View.GONE);
        v.findViewById(R.id.dialog_simple_btns_space).setVisibility(View.GONE);

        v.findViewById(R.id.dialog_simple_btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without sendResult, so the host receives no result from this dialog.
                dialog.dismiss();
            }
        });
        return Lists.newArrayList(v);
    }
}
