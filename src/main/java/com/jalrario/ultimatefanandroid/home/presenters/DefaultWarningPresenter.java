/*
 * Builds the view model for a simple warning dialog from optional resource ids in the arguments
 * bundle. The defaults underneath are a leave-game title, a red icon and one inflated simple
 * dialog layout.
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

import java.util.List;

public class DefaultWarningPresenter implements UFLDialogPresenter {

    public DefaultWarningPresenter(UFLDialog dialog) {
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @NonNull Bundle args) {
        UFLDialogViewModel dialogViewModel = new UFLDialogViewModel();

        // Default title, overwritten below when the bundle carries KEY_TITLE_RES.
        dialogViewModel.setHeaderMessage(inflater.getContext().getString(R.string.leave_game_title));
        dialogViewModel.setSimpleView(true);
        dialogViewModel.setSimpleViewIconResId(R.drawable.ic_dialog_red);
        dialogViewModel.setViews(inflateViews(inflater, container));

       // Every key uses -1 as its absent marker, so a missing key keeps the default. The title id
       // is resolved to text here, while the message and button ids are stored as ids.
       if(args.getInt("KEY_TITLE_RES",-1)!=-1){
           dialogViewModel.setHeaderMessage(inflater.getContext().getString(args.getInt("KEY_TITLE_RES",-1)));
       }

        if(args.getInt("KEY_MESSAGE_RES",-1)!=-1){
            dialogViewModel.setSimpleViewMessageResId(args.getInt("KEY_MESSAGE_RES",-1));
        }

        if(args.getInt("KEY_POSITIVE_BTN_LABEL",-1)!=-1){
            dialogViewModel.setSimpleViewPositiveBtnLabelRes(args.getInt("KEY_POSITIVE_BTN_LABEL",-1));
        }

        if(args.getInt("KEY_NEGATIVE_BTN_LABEL",-1)!=-1){
            dialogViewModel.setSimpleViewNegativeeBtnLabelRes(args.getInt("KEY_NEGATIVE_BTN_LABEL",-1));
        }

        return dialogViewModel;
    }

    /**
     * Inflates without attaching to the container, which only supplies layout parameters, and
     * wraps the view in a one-element list.
     */
    private List<View> inflateViews(LayoutInflater inflater, ViewGroup container) {
        return Lists.newArrayList(inflater.inflate(R.layout.dialog_simple, container, false));
    }
}
