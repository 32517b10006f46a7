/*
 * Builds the settings screen as a set of icon rows, each of which posts an event on the shared
 * EventBus instead of navigating itself, leaving the handling to whichever subscriber receives it.
 * onViewCreated finds each row, gives it a label, an icon and the new look, and attaches its click
 * handler. The change-password row is made visible and wired only when a stored password exists
 * for the user who is signed in now. getUserPassword compares the saved credentials with the
 * active session, and openPasswordChangeScreen sends that stored password along in its event.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.events.AuthFailureEvent;
import com.jalrario.ultimatefanandroid.events.OpenAboutFragmentEvent;
import com.jalrario.ultimatefanandroid.events.OpenChangePasswordScreenEvent;
import com.jalrario.ultimatefanandroid.events.OpenLanguageSettingsScreenEvent;
import com.jalrario.ultimatefanandroid.events.OpenNotificationCenterEvent;
import com.jalrario.ultimatefanandroid.game.ui.OpenUserVoiceScreenEvent;
import com.jalrario.ultimatefanandroid.home.ui.RowUFLListItemWithIcon;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SettingsFragment extends BaseFragment implements ChangeableFragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * The row fields are set in onViewCreated; changePassword stays null when no matching stored
     * password exists.
     */
    private RowUFLListItemWithIcon languageChange;
    private RowUFLListItemWithIcon signOut;
    private RowUFLListItemWithIcon changePassword;
    private RowUFLListItemWithIcon notificationCenter;
    private RowUFLListItemWithIcon about;
    private RowUFLListItemWithIcon userSupport;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every row is set up the same way: find it in the inflated layout, set label and icon,
        // switch it to the new look, then attach a click handler.
        languageChange = (RowUFLListItemWithIcon) view.findViewById(R.id.settings_language_change);
        languageChange.setLabel(R.string.settings_language_change);
        languageChange.setIcon(R.drawable.ic_language);
        languageChange.changeToNewLook();
        languageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLanguageSettings();
            }
        });

        signOut = (RowUFLListItemWithIcon) view.findViewById(R.id.settings_language_signout);
        signOut.setLabel(R.string.menu_sign_out);
        signOut.setIcon(R.drawable.ic_menu_sign_out);
        signOut.changeToNewLook();
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out posts the same event as an authentication failure, so it goes down
                // that path rather than a separate sign-out route.
                EventBus.getDefault().post(new AuthFailureEvent());
            }
        });

        notificationCenter = (RowUFLListItemWithIcon) view.findViewById(R.id.settings_notification_center);
        notificationCenter.setLabel(R.string.notification_center_label);
        notificationCenter.setIcon(R.drawable.ic_notification_center);
        notificationCenter.changeToNewLook();
        notificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenNotificationCenterEvent());
            }
        });

        about = (RowUFLListItemWithIcon) view.findViewById(R.id.settings_about);
        about.setLabel(R.string.about_menu_lbl);
        about.setIcon(R.drawable.ic_menu_terms_conditions);
        about.changeToNewLook();
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenAboutFragmentEvent());
            }
        });

        userSupport = (RowUFLListItemWithIcon) view.findViewById(R.id.settings_user_support);
        userSupport.setLabel(R.string.menu_support);
        userSupport.setIcon(R.drawable.ic_menu_feedback);
        userSupport.changeToNewLook();
        userSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OpenUserVoiceScreenEvent());
            }
        });

        // Only here is the change-password row made visible and clickable. Otherwise it keeps
        // whatever visibility the layout gives it and gets no listener.
        if (getUserPassword() != null) {
            changePassword = (RowUFLListItemWithIcon) view.findViewById(R.id.settings_change_password);
            changePassword.setVisibility(View.VISIBLE);
            changePassword.setIcon(R.drawable.ic_lock);
            changePassword.setLabel(R.string.change_password_title);
            changePassword.changeToNewLook();
            changePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPasswordChangeScreen();
                }
            });
        }
    }

    /**
     * The password is read again when the row is clicked rather than kept from setup, so the event
     * carries the stored value at that moment.
     */
    private void openPasswordChangeScreen() {
        String oldPassword = getUserPassword();
        EventBus.getDefault().post(new OpenChangePasswordScreenEvent(oldPassword));
    }

    /**
     * Returns the stored password only if the saved map is not empty, holds both a password and a
     * username, and that username equals the active session user's; otherwise null. For example,
     * stored username "u1" with session user "u1" returns the password, while session user "u2"
     * returns null. Because of short-circuit evaluation, the session is looked up only after the
     * earlier checks pass.
     */
    private String getUserPassword() {
        HashMap<String, String> logins = PreferencesManager.getLoginCredentialsAvailable(getContext());
        if (!logins.isEmpty() && logins.get("password") != null && logins.get("username") != null && logins.get("username").equals(Session.getActiveSession().getUser().getUsername())) {
            return logins.get("password");
        }
        return null;
    }

    /**
     * Language settings are opened the same way as the other rows, through an event that the
     * subscriber acts on.
     */
    private void openLanguageSettings() {
        EventBus.getDefault().post(new OpenLanguageSettingsScreenEvent());
    }

    /**
     * This is the title the host shows in the action bar for this screen.
     */
    @Override
    public String getActionBarLabel() {
        return getString(R.string.label_settings);
    }
}
