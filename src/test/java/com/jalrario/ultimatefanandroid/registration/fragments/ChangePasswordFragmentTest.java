/*
 * Runs one Robolectric test of HomeActivity against a server that AppTestSupport starts, with a
 * user it signs up. The settings screen offers a password change only once that user's credentials
 * are saved. The test first submits two inputs the phone rejects, then a valid change. It proves
 * the change through the stored preferences and a fresh sign-in. It then reopens the change screen
 * with an old password that is now stale. The helpers below share the `home` field, so the
 * activity must be built before any of them is called.
 */
package com.jalrario.ultimatefanandroid.registration.fragments;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.DeviceUuidFactory;
import com.jalrario.ultimatefanandroid.core.API.Requests.LoginRequests;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.User;
import com.jalrario.ultimatefanandroid.events.OpenChangePasswordScreenEvent;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.fragments.SettingsFragment;
import com.jalrario.ultimatefanandroid.ui.presenters.MultiplePartiesPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password from the settings: checked on the phone, then by the server with the saved old password. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    private HomeActivity home;

    /**
     * Returns the fragment now in the home container, so each check of its class tells which
     * screen is showing.
     */
    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /**
     * Fills both fields and clicks the button. It then idles the main looper so that the click
     * handler and anything it posts run before the caller checks. Server replies arrive later, so
     * callers wait for them with waitFor.
     */
    private void submit(String password, String confirmation) {
        ((EditText) home.findViewById(R.id.change_password_et)).setText(password);
        ((EditText) home.findViewById(R.id.change_password_confirm_et)).setText(confirmation);
        home.findViewById(R.id.change_password_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null while the field shows no error, which is what the waitFor at the stale-password
     * step polls against.
     */
    private CharSequence error() {
        return ((EditText) home.findViewById(R.id.change_password_et)).getError();
    }

    @Test
    public void newPasswordIsCheckedThenSavedOnTheServerAndThePhone() {
        AppTestSupport.startServer();
        User user = AppTestSupport.signUp("cara").getUser();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Without saved credentials of this user the settings offer no password change.
        home.onMenuItemClicked(MultiplePartiesPresenter.MENU_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.settings_change_password).getVisibility());
        // Leaves the settings screen, so the next MENU_SETTINGS selection opens it again after the
        // credentials are saved.
        home.onMenuItemClicked(MultiplePartiesPresenter.FIXTURES);

        // Saved as the sign-up screen saves them.
        PreferencesManager.saveLogInCredentials(home, "cara", "secret12", user.getDisplayName(), user.getUserId());
        home.onMenuItemClicked(MultiplePartiesPresenter.MENU_SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.settings_change_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof ChangePasswordFragment);

        // A one-letter password fails the phone's own validity check before any confirmation
        // comparison.
        submit("a", "a");
        assertEquals(home.getString(R.string.error_invalid_password), error());
        submit("fresh99", "fresh98");
        assertEquals(home.getString(R.string.error_password_mismatch), error());
        // After either local error the change screen stays in place.
        assertTrue(current() instanceof ChangePasswordFragment);

        submit("fresh99", "fresh99");
        // A change the server accepts returns to SettingsFragment. The 10 000 ms timeout covers
        // the server round trip.
        waitFor(() -> current() instanceof SettingsFragment, 10000);
        assertEquals("fresh99", PreferencesManager.getLoginCredentialsAvailable(home).get("password"));
        boolean[] loggedIn = new boolean[1];
        // Signing in with the new password shows the server now holds it. The flag lives in a
        // one-element array because the lambda can only capture an effectively final variable. The
        // error callback does nothing, so a refused sign-in surfaces only as a waitFor timeout.
        new LoginRequests().signIn("cara", "fresh99", null, new DeviceUuidFactory(home).getDeviceUuid().toString(),
                response -> loggedIn[0] = true, e -> { });
        waitFor(() -> loggedIn[0], 10000);

        // An old password the server no longer knows: its answer is shown on the field and the screen stays.
        EventBus.getDefault().post(new OpenChangePasswordScreenEvent("secret12"));
        shadowOf(Looper.getMainLooper()).idle();
        submit("other77", "other77");
        waitFor(() -> error() != null, 10000);
        // The field shows the server's own message text.
        assertEquals("Your old password was entered incorrectly.", error().toString());
        assertTrue(current() instanceof ChangePasswordFragment);
        // A refused change leaves the session authenticated.
        assertTrue(Session.isAuth());
    }
}
