/*
 * Shows a maintenance dialog with a message and a single retry button, and asks the server for the
 * maintenance status when that button is pressed. render reads the message and the icon choice
 * from the arguments and inflates the body, which also captures the progress and button views that
 * the request handlers later toggle. The click hides the buttons behind a spinner. Both a success
 * and a failure restore them and post a HandleMaintenanceEvent on the default EventBus, carrying
 * the status or null; the dialog does not close itself here.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.OtherRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.utils.MaintenanceStatus;
import com.jalrario.ultimatefanandroid.events.HandleMaintenanceEvent;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogViewModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Rendering dialog for signaling that the App is in maintenance mode
 */

public class AppInMaintenanceDialogPresenter implements UFLDialogPresenter {

    private final UFLDialog dialog;
    /**
     * Read in render and applied in inflateViews, so render must assign it before inflating.
     */
    private String message;
    /**
     * Set only by inflateViews; checkMaintenanceStatus and handleResponse rely on render having
     * run first.
     */
    private View progress;
    private View btnsContainer;
    public static final String TAG = "MaintenanceDialogTag";

    public AppInMaintenanceDialogPresenter(UFLDialog ufLDialog) {
        dialog = ufLDialog;
    }

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @NonNull Bundle arguments) {
        // A missing key gives null here, and a missing KEY_POSITIVE_ICON gives false, which picks
        // the red icon.
        message = arguments.getString("KEY_DIALOG_MESSAGE");
        boolean goodCenter = arguments.getBoolean("KEY_POSITIVE_ICON");

        UFLDialogViewModel dialogViewModel = new UFLDialogViewModel();
        dialogViewModel.setHeaderMessage(layoutInflater.getContext().getString(R.string.maintenance_dialog_title));
        dialogViewModel.setSimpleView(true);
        dialogViewModel.setSimpleViewIconResId(goodCenter ? R.drawable.ic_dialog_green : R.drawable.ic_dialog_red);

        // Runs after message is read because inflateViews writes it into the text view.
        dialogViewModel.setViews(inflateViews(layoutInflater, container));
        dialogViewModel.setSimpleViewPositiveBtnLabelRes(R.string.maintenance_dialog_btn);
        dialogViewModel.setCustomBtnClickAction(true);

        return dialogViewModel;
    }

    private List<View> inflateViews(LayoutInflater inflater, ViewGroup container) {
        View dlgGift = inflater.inflate(R.layout.dialog_simple, container, false);
        TextView msg = (TextView) dlgGift.findViewById(R.id.dialog_simple_message);
        msg.setText(message);
        progress = dlgGift.findViewById(R.id.dialog_simple_progress);
        btnsContainer = dlgGift.findViewById(R.id.dialog_simple_btns_container);

        // Hides the negative button and its spacer so the positive button is the only action.
        dlgGift.findViewById(R.id.dialog_simple_btn_negative).setVisibility(View.GONE);
        dlgGift.findViewById(R.id.dialog_simple_btns_space).setVisibility(View.GONE);

        View positive = dlgGift.findViewById(R.id.dialog_simple_btn_positive);
        // The retry request is started from this listener on the positive button.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMaintenanceStatus();
            }
        });

        return Lists.newArrayList(dlgGift);
    }

    /**
     * INVISIBLE rather than GONE keeps the button row's space, so the layout does not shift while
     * the spinner shows. Each press starts a new request.
     */
    private void checkMaintenanceStatus() {
        progress.setVisibility(View.VISIBLE);
        btnsContainer.setVisibility(View.INVISIBLE);

        OtherRequests requests = new OtherRequests();
        requests.getMaintenanceMsg(new ResponseListener<SuccessAPIResponseWithData<MaintenanceStatus>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<MaintenanceStatus> response) {
                handleResponse(response.getData());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                // A failed request is reported as a null status, so subscribers of the event must
                // handle null.
                handleResponse(null);
            }
        });
    }

    /**
     * Shared by both outcomes: it restores the buttons so the user can retry, then leaves the
     * decision to the event's subscribers.
     */
    private void handleResponse(MaintenanceStatus status) {
        progress.setVisibility(View.GONE);
        btnsContainer.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new HandleMaintenanceEvent(status));
    }
}
