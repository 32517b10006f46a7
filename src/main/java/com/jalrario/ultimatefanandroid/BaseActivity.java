package com.jalrario.ultimatefanandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.events.AuthFailureEvent;
import com.jalrario.ultimatefanandroid.events.HandleMaintenanceEvent;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.home.presenters.AppInMaintenanceDialogPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.MaintenancePresenter;
import com.jalrario.ultimatefanandroid.ui.MyProgressDialog;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Base for the app's screens. While resumed it is registered on the default event bus, so a 401
 * (AuthFailureEvent) signs the user out from whichever screen is in front, and maintenance status
 * lookups are shown as a warning banner or a blocking dialog. Up in the action bar acts as back.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Memory-cache key of the signed-in user's avatar bitmap shown in the navigation. Removing it
     * makes the next load fetch the picture again.
     */
    public static final String KEY_CACHE_ACTIONBAR_AVATAR = "cache_actionbar_avatar";

    protected Context mContext;
    private MyProgressDialog progressDialog;
    private Snackbar maintenanceWarning;
    private MaintenancePresenter maintenancePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        maintenancePresenter = new MaintenancePresenter(this);
        // Fetches the file of the language in use if it is not there yet, e.g. after a language change.
        DynamicLocalisationHelper.DEFAULT.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        // The last maintenance status this screen received is shown again when it comes back.
        maintenancePresenter.handleLastMaintenanceState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        showProgress(false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides a modal spinner. Calls may repeat; only one spinner is shown at a time.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = MyProgressDialog.show(this, null, null);
            }
        } else if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused == null) {
            focused = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Warning banner for a maintenance that is about to start. It stays until hidden.
     */
    public void showMaintenacneWarning(boolean show, String message) {
        if (show) {
            if (maintenanceWarning != null) {
                maintenanceWarning.dismiss();
            }
            maintenanceWarning = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
            maintenanceWarning.show();
        } else if (maintenanceWarning != null) {
            maintenanceWarning.dismiss();
            maintenanceWarning = null;
        }
    }

    /**
     * Blocking dialog while the app is in maintenance. Its button asks the server again; a status
     * without maintenance hides it.
     */
    public void showMaintenanceDialog(boolean show, String message, boolean positiveIcon) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment shown = fm.findFragmentByTag(AppInMaintenanceDialogPresenter.TAG);
        if (show) {
            if (shown == null && !isFinishing()) {
                fm.beginTransaction()
                        .add(UFLDialog.createAppInMaintenanceDialog(message, positiveIcon), AppInMaintenanceDialogPresenter.TAG)
                        .commitNowAllowingStateLoss();
            }
        } else if (shown instanceof UFLDialog) {
            ((UFLDialog) shown).dismissAllowingStateLoss();
        }
    }

    public void onEvent(HandleMaintenanceEvent event) {
        maintenancePresenter.handleMaintenance(event.getMaintenanceStatus());
    }

    /**
     * The session is no longer valid (HTTP 401, or sign out from the settings): drops the cached
     * images and the session, then starts over from MainDispatcher in a new task.
     */
    public void onEvent(AuthFailureEvent event) {
        Timber.i("Auth failure, signing out");
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().signOut();
        }
        Intent intent = new Intent(this, MainDispatcher.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
