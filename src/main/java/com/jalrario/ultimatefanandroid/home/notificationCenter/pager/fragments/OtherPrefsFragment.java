/*
 * Shows three notification switches that fall outside the game phases, restores each from stored
 * preferences, and sends every tap to a listener with the switch's tag and new checked state.
 * newInstance supplies the listener; if it is missing at the first tap, the parent fragment takes
 * its place and stays stored.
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

public class OtherPrefsFragment extends ButterKnifeBaseFragment implements View.OnClickListener {

    /**
     * The tag on each of these switches doubles as the preference key read in initViews and sent
     * in onClick.
     */
    @BindView(R.id.push__new_chat_msg) SwitchCompat pref_newChatMsg;
    @BindView(R.id.push__new_follower) SwitchCompat pref_newFollower;
    @BindView(R.id.push__rewarded_contest) SwitchCompat pref_rewardedContest;

    private NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener;

    public OtherPrefsFragment () { }

    public static OtherPrefsFragment newInstance(NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        OtherPrefsFragment fragment = new OtherPrefsFragment();
        fragment.setNotificationPrefListener(notificationPrefListener);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_center_pref_other;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, Activity activity) {
        // New chat message and rewarded contest pass true as the final lookup argument, and new
        // follower passes false. Each tag must be a String, or the cast throws.
        pref_newChatMsg.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_newChatMsg.getTag(), true));
        pref_newFollower.setChecked(PreferencesManager.getNotificationPref(activity, (String) pref_newFollower.getTag(), false));
        pref_rewardedContest.setChecked(PreferencesManager.getNotificationPref(activity, (String)pref_rewardedContest.getTag(), true));

        pref_newChatMsg.setOnClickListener(this);
        pref_newFollower.setOnClickListener(this);
        pref_rewardedContest.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (notificationPrefListener == null) {
            // A page the system restored was not made by newInstance; its parent screen listens.
            notificationPrefListener = (NotificationsPreferencePresenter.NotificationPrefListener) getParentFragment();
        }
        // SwitchCompat flips its checked state before calling the click listener, so tapping a
        // new-follower switch that is off reports true.
        notificationPrefListener.notificationPrefChanged((String) view.getTag(), ((SwitchCompat)view).isChecked());
    }

    public void setNotificationPrefListener(NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        this.notificationPrefListener = notificationPrefListener;
    }
}
