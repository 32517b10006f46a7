/*
 * Base activity that routes the user according to the application state. While resumed it is
 * sticky-registered on StateManager's EventBus and asks the sidebar and flash-message providers to
 * refresh. An AppState event of LOGOUT sends the user to MainDispatcher, and any other state sends
 * them to HomeActivity, finishing this activity when it is not already of that class. When it is
 * already of that class, only a state different from the last one seen reaches the
 * onAppStateChanged hook. Unused flash messages are marked shown and opened in
 * FlashMessageActivity.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.MainDispatcher;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.core.API.Providers.FlashMessagesProvider;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.AppState;
import com.jalrario.ultimatefanandroid.core.StateManager;
import com.jalrario.ultimatefanandroid.core.ViewModels.FlashMessageViewModel;
import com.jalrario.ultimatefanandroid.home.activities.FlashMessageActivity;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class PartyBaseActivity extends BaseActivity {

    /**
     * Request code for launching the sign-up bonus flash message for a result.
     */
    private static final int REQ_CODE_FLASH_MESSAGE_INITIAL_COINS = 191;
    /**
     * Last App State received by this instance.
     * Used to skip onAppStateChanged when the same state is delivered again
     * (for example the sticky event re-sent on registration in onResume).
     */
    AppState mLastAppState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before the refresh calls means the current sticky AppState is delivered as
        // soon as the activity resumes.
        registerEvents();
        SideBarItemsRetriever.DEFAULT.getCurrentParties();
        SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
        FlashMessagesProvider.RETRIEVER.checkFlashMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterEvents();
    }

    protected void onLogout() {
        // Marks LOGOUT as already seen, so a later LOGOUT event reaching the state-compare branch
        // does not call onAppStateChanged again.
        mLastAppState = AppState.LOGOUT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void registerEvents() {
        EventBus bus = StateManager.STATE_MANAGER.getEventBus();
        if (!bus.isRegistered(this)) {
            // Sticky registration immediately delivers the most recent AppState posted on this
            // bus.
            bus.registerSticky(this);
        }
    }

    private void unregisterEvents() {
        EventBus bus = StateManager.STATE_MANAGER.getEventBus();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    protected final AppState getCurrentAppState() {
        // Returns the last AppState posted as sticky on the bus, or null if none has been posted.
        return StateManager.STATE_MANAGER.getEventBus().getStickyEvent(AppState.class);
    }

    public void onEvent(AppState state) {
        Timber.i("Received appstate: " + state);
        Intent i = new Intent();
        Class newActivityClass;
        // Only LOGOUT leads to MainDispatcher; every other state leads to HomeActivity.
        switch (state) {
            case LOGOUT:
                newActivityClass = MainDispatcher.class;
                break;
            default:
                newActivityClass = HomeActivity.class;
        }
        // isInstance also accepts subclasses. An activity of another class hands over to the
        // target and finishes. Otherwise, a repeat of the last state, such as the sticky
        // re-delivery after onResume, is ignored.
        if (!newActivityClass.isInstance(this)) {
            i.setClass(this, newActivityClass);
            startActivity(i);
            finish();
        } else if (!state.equals(mLastAppState)) {
            onAppStateChanged(state);
            mLastAppState = state;
        }
    }

    public void onEvent(FlashMessageViewModel flashMessageVM) {
        // The token is reported as shown before launching, and already-used messages are skipped
        // entirely.
        if (!flashMessageVM.isUsed()) {
            FlashMessagesProvider.RETRIEVER.flashMessageShown(flashMessageVM.getToken());
            Intent i = new Intent(this, FlashMessageActivity.class);
            i.putExtra("objectThatContentShouldBeDisplayed", flashMessageVM);
            // The sign-up bonus step-one message, for a user in the video onboarding variant, is
            // started for a result. Its result comes back under
            // REQ_CODE_FLASH_MESSAGE_INITIAL_COINS.
            if ("flash_message.sign_up_bonus_step1".equals(flashMessageVM.getRevenueType()) && PreferencesManager.isVideoOnboardingVariant(Session.getActiveSession().getUser().getUserId().getUserId(), this)) {
                startActivityForResult(i, REQ_CODE_FLASH_MESSAGE_INITIAL_COINS);
            } else {
                startActivity(i);
            }
        }
    }

    /**
     * Default is empty; subclasses override it to react to a new state while staying on screen.
     */
    protected void onAppStateChanged(AppState event) {
    }

    protected void cleanupFacebook() {
        // Ends the Facebook SDK login session kept by LoginManager.
        LoginManager.getInstance().logOut();
    }


}
