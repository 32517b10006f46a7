/*
 * Builds the leave-game confirmation dialog. It is a simple view with the leave-game title, a red
 * icon, the confirmation message and a leave label on the positive button. render also copies the
 * party id and game id from its arguments into a new Bundle, which it sets as the arguments for
 * the result. No click handlers are attached here.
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

public class LeaveGameAlertDialogPresenter implements UFLDialogPresenter {


    public LeaveGameAlertDialogPresenter(UFLDialog dialog) {

    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {
        UFLDialogViewModel vm = new UFLDialogViewModel();

        vm.setHeaderMessage(inflater.getContext().getString(R.string.leave_game_title));
        vm.setSimpleView(true);
        vm.setSimpleViewIconResId(R.drawable.ic_dialog_red);
        vm.setViews(inflateViews(inflater, container));
        vm.setSimpleViewMessageResId(R.string.leave_game_confirmation);
        vm.setSimpleViewPositiveBtnLabelRes(R.string.leave_game_btn);

        Bundle b = new Bundle();
        // Only these two keys are passed through. A missing party id comes back as null, and a
        // missing game id as 0, the default of getLong.
        b.putString("KEY_PARTY_ID", arguments.getString("KEY_PARTY_ID"));
        b.putLong("KEY_GAME_ID", arguments.getLong("KEY_GAME_ID"));
        vm.setArgumentsForResult(b);

        return vm;
    }

    private List<View> inflateViews(LayoutInflater inflater, ViewGroup container) {

        // The plain simple layout is returned unchanged, and the view model supplies its texts and
        // icon.
        View v = inflater.inflate(R.layout.dialog_simple, container, false);

        return Lists.newArrayList(v);
    }
}
