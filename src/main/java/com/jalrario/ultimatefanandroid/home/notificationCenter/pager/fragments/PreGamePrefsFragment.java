/*
 * Shows five pre-game notification switches, checks each from stored preferences once the views
 * are ready, and passes every tap to a listener as the switch's tag plus its new state. The
 * listener arrives through newInstance; if none is set at the first tap, the parent fragment is
 * cast to the listener type and kept for later taps.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;

import com.jalrario.ultimatefanandroid.ButterKnifeBaseFragment;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.notificationCenter.NotificationsPreferencePresenter;

public class PreGamePrefsFragment extends ButterKnifeBaseFragment implements View.OnClickListener {

    /**
     * Each switch's tag string is the preference key, both for the lookup in initViews and for the
     * report in onClick.
     */
    @BindView(R.id.push__favourite_team) SwitchCompat pref_favTeam;
    @BindView(R.id.push_live_draft) SwitchCompat pref_liveDraft;
    @BindView(R.id.push__your_turn_to_pick)  SwitchCompat pref_turnToPick;
    @BindView(R.id.push__predraft_summary) SwitchCompat pref_predraftSummary;
    @BindView(R.id.push__kick_off) SwitchCompat pref_kickOff;

    private NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener;

    public PreGamePrefsFragment() { }

    public static PreGamePrefsFragment newInstance(NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        PreGamePrefsFragment fragment = new PreGamePrefsFragment();
        fragment.setNotificationPrefListener(notificationPrefListener);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_center_pref_pregame;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState, Activity activity) {
        // All five switches pass true as the final lookup argument. A tag that is not a String
        // makes the cast throw ClassCastException.
        pref_favTeam.setChecked(PreferencesManager.getNotificationPref(activity, (String)pref_favTeam.getTag(), true));
        pref_liveDraft.setChecked(PreferencesManager.getNotificationPref(activity, (String)pref_liveDraft.getTag(), true));
        pref_turnToPick.setChecked(PreferencesManager.getNotificationPref(activity, (String)pref_turnToPick.getTag(), true));
        pref_predraftSummary.setChecked(PreferencesManager.getNotificationPref(activity, (String)pref_predraftSummary.getTag(), true));
        pref_kickOff.setChecked(PreferencesManager.getNotificationPref(activity, (String)pref_kickOff.getTag(), true));

        pref_favTeam.setOnClickListener(this);
        pref_liveDraft.setOnClickListener(this);
        pref_turnToPick.setOnClickListener(this);
        pref_predraftSummary.setOnClickListener(this);
        pref_kickOff.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (notificationPrefListener == null) {
            // A page the system restored was not made by newInstance; its parent screen listens.
            notificationPrefListener = (NotificationsPreferencePresenter.NotificationPrefListener) getParentFragment();
        }
        // SwitchCompat toggles before the click listener fires, so isChecked is the value just
        // chosen; tapping a kick-off switch that is on sends its tag with false. A parent that
        // does not implement the listener makes the cast above throw ClassCastException.
        notificationPrefListener.notificationPrefChanged((String) view.getTag(), ((SwitchCompat)view).isChecked());
    }

    public void setNotificationPrefListener(NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        this.notificationPrefListener = notificationPrefListener;
    }
}
