/*
 * Supplies the content of a rate-the-app dialog and handles how it closes. The constructor
 * registers this presenter as the dialog's dismiss listener. render builds a view model with the
 * title and one inflated rating view, which also gets this presenter so it can close the dialog.
 * When the dialog is cancelled, the active session's user is recorded in preferences as having
 * refused to give feedback.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.interfaces.UFLDialogDismissListener;
import com.jalrario.ultimatefanandroid.game.ui.ViewRateApp;

import java.util.List;

public class RateAppDialogPresenter implements UFLDialogPresenter, UFLDialogDismissListener, UFLDialog.DialogOnDialogCanceledListener {

    private final UFLDialog dialog;

    public RateAppDialogPresenter(UFLDialog dialog) {
        this.dialog = dialog;
        dialog.setDismissListener(this);
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Bundle bundle) {
        UFLDialogViewModel viewModel = new UFLDialogViewModel();
        viewModel.setHeaderMessage(inflater.getContext().getString(R.string.rate_popup_title));
        viewModel.setSimpleView(false);
        // The view list always holds exactly one item, the inflated rating view.
        viewModel.setViews(inflateViews(inflater, container));
        return viewModel;
    }

    private List<View> inflateViews(LayoutInflater inflater, ViewGroup container) {
        ViewRateApp viewRateApp = (ViewRateApp) inflater.inflate(R.layout.view_rate_app_popup, container, false);
        // Lets the rating view close the dialog through dismissDialog.
        viewRateApp.setDialogDismissListener(this);
        return Lists.newArrayList(new View[]{viewRateApp});
    }

    @Override
    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDialogCancelled(Context context) {
        // Needs an active session with a user; the refusal is stored under that user's id.
        new PreferencesManager(context).setUserRefusedToGiveFeedback(Session.getActiveSession().getUser().getUserId());
    }
}
