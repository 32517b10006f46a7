/*
 * Shows or hides a maintenance warning and a maintenance dialog on a BaseActivity according to a
 * MaintenanceStatus, and keeps the last status so it can be replayed. A status of 1 shows the
 * warning, hides the dialog and schedules a delayed message on DismissWarningHandler that later
 * hides the warning. A status of 2 or more shows the dialog, and null or 0 hides both. The handler
 * refers to the presenter only through a WeakReference.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.core.Domain.utils.MaintenanceStatus;

import java.lang.ref.WeakReference;

public class MaintenancePresenter {
    /**
     * Used when the status gives 0 warning seconds, so the delay becomes 30 * 1000 = 30000 ms.
     */
    private static final int DEFAULT_WARNING_TIME = 30;
    private BaseActivity view;
    private MaintenanceStatus lastMaintenanceStatus;
    private final DismissWarningHandler handler;



    public MaintenancePresenter(BaseActivity view) {
        this.view = view;
        // The no-argument Handler constructor binds to the calling thread's Looper, so the
        // presenter must be built on a thread that has one, normally the main thread.
        handler = new DismissWarningHandler(this);

    }

    public void handleMaintenance(@Nullable MaintenanceStatus maintenanceStatus) {
        if (maintenanceStatus != null && maintenanceStatus.getStatus() != 0) {
            if (maintenanceStatus.getStatus() == 1) {
                getView().showMaintenacneWarning(true, maintenanceStatus.getMessage());
                // Cancels any pending dismissal first, so a repeated warning restarts the
                // countdown instead of being hidden early by an older timer.
                handler.removeMessages(124);
                int warningSeconds = maintenanceStatus.getWarningTimeSeconds() != 0 ? maintenanceStatus.getWarningTimeSeconds() : DEFAULT_WARNING_TIME;
                handler.sendEmptyMessageDelayed(124, warningSeconds * 1000);
                getView().showMaintenanceDialog(false, null, false);
            } else if (maintenanceStatus.getStatus() >= 2) {
                getView().showMaintenanceDialog(true, maintenanceStatus.getMessage(), maintenanceStatus.isPositiveIcon());
            }
        } else {
            getView().showMaintenanceDialog(false, null, false);
            getView().showMaintenacneWarning(false, null);
        }
        // Stored even when null, which makes a later handleLastMaintenanceState do nothing.
        lastMaintenanceStatus = maintenanceStatus;
    }

    public void handleLastMaintenanceState() {
        if(lastMaintenanceStatus != null) {
            handleMaintenance(lastMaintenanceStatus);
        }
    }



    private BaseActivity getView() {
        return view;
    }

    static class DismissWarningHandler extends Handler {
        WeakReference<MaintenancePresenter> presenter;
        DismissWarningHandler(MaintenancePresenter presenter) {
            this.presenter = new WeakReference<MaintenancePresenter>(presenter);
        }


        @Override
        public void handleMessage(Message msg) {
            if(presenter.get()!=null) {
                if( presenter.get().getView() != null) {
                    presenter.get().getView().showMaintenacneWarning(false, null);
                }

            }
        }
    }


}
