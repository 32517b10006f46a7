/*
 * Shows five in-game notification switches, sets each from stored preferences when its views are
 * set up, and reports every tap to a listener with the switch's tag and new checked state. The
 * listener is normally supplied by newInstance; if it is absent at the first tap, the enclosing
 * fragment is used instead and kept for later taps.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;

import com.jalrario.ultimatefanandroid.ButterKnifeBaseFragment;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.notificationCenter.NotificationsPreferencePresenter;

public class InGamePrefsFragment extends ButterKnifeBaseFragment implements View.OnClickListener {

    /**
     * Each switch's tag string is the preference key, used both to read its stored state and to
     * name it in change reports.
     */
    @BindView(R.id.push__frozen_player) SwitchCompat pref_frozenPlayer;
    @BindView(R.id.push__goal) SwitchCompat pref_goal;
    @BindView(R.id.push__red_card) SwitchCompat pref_redCard;
    @BindView(R.id.push__penalty) SwitchCompat pref_penalty;
    @BindView(R.id.push__full_time) SwitchCompat pref_fullTime;

    private NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener;

    public InGamePrefsFragment() { }

    public static InGamePrefsFragment newInstance(NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        InGamePrefsFragment fragment = new InGamePrefsFragment();
        fragment.setNotificationPrefListener(notificationPrefListener);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_center_pref_ingame;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, Activity activity) {
        // Frozen player and goal pass true as the last argument to the preference lookup, while
        // the other three pass false. A tag that is not a String makes the (String) cast throw
        // ClassCastException.
        pref_frozenPlayer.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_frozenPlayer.getTag(), true));
        pref_goal.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_goal.getTag(), true));
        pref_redCard.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_redCard.getTag(), false));
        pref_penalty.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_penalty.getTag(), false));
        pref_fullTime.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_fullTime.getTag(), false));

        pref_frozenPlayer.setOnClickListener(this);
        pref_goal.setOnClickListener(this);
        pref_redCard.setOnClickListener(this);
        pref_penalty.setOnClickListener(this);
        pref_fullTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (notificationPrefListener == null) {
            // A page the system restored was not made by newInstance; its parent screen listens.
            notificationPrefListener = (NotificationsPreferencePresenter.NotificationPrefListener) getParentFragment();
        }
        // A SwitchCompat toggles itself before its click listener runs, so isChecked here is the
        // state the user just chose; for example, tapping a goal switch that is on reports its tag
        // with false.
        notificationPrefListener.notificationPrefChanged((String) view.getTag(), ((SwitchCompat)view).isChecked());
    }

    public void setNotificationPrefListener(NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        this.notificationPrefListener = notificationPrefListener;
    }
}
