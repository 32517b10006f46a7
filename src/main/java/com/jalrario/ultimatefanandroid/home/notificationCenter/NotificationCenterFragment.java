/*
 * Shows the notification preferences screen: a tabbed pager with one page per category named in a
 * string array, plus a progress bar and a save button. Pages report each toggle through
 * NotificationPrefListener, and this fragment forwards it to its NotificationsPreferencePresenter,
 * which keeps the pending changes and sends them when save is clicked. The presenter drives the
 * progress bar and the save button back through the NotificationsPreferenceView methods
 * implemented here.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrario.ultimatefanandroid.ButterKnifeBaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.notificationCenter.pager.NotificationCenterPagerAdapter;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import io.karim.MaterialTabs;

public class NotificationCenterFragment extends ButterKnifeBaseFragment implements
        ChangeableFragment, NotificationsPreferenceView,
        NotificationsPreferencePresenter.NotificationPrefListener{

    public static final String TAG = NotificationCenterFragment.class.getSimpleName();

    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.tabs) MaterialTabs tabLayout;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.save) UFLButton saveBtn;

    /**
     * Set in initViews and handed to the presenter as its context for stored preferences and
     * toasts, so it is null until initViews has run.
     */
    private Activity activity;

    private NotificationsPreferencePresenter presenter;
    private NotificationCenterPagerAdapter pagerAdapter;

    @Override
    protected void initViews(@Nullable Bundle savedInstance, Activity activity) {
        this.activity = activity;
        // Created before the adapter, since the adapter receives this fragment as the listener
        // whose toggle callbacks go straight to the presenter.
        this.presenter = new NotificationsPreferencePresenter(this);
        this.pagerAdapter = new NotificationCenterPagerAdapter(getChildFragmentManager(),
                getResources().getStringArray(R.array.notification_center_categories), this);
        this.viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager only after the pager has its adapter.
        this.tabLayout.setViewPager(this.viewPager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_center;
    }

    @OnClick(R.id.save)
    void onSavePrefsClicked(){
        presenter.onSavePrefsClicked();
    }

    @Override
    public String getActionBarLabel() {
        return getString(R.string.notification_center_label);
    }

    @Override
    public Context getViewContext() {
        return this.activity;
    }

    @Override
    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSaveBTN() {
        this.saveBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSaveBTN() {
        this.saveBtn.setVisibility(View.GONE);
    }

    //handle change of prefs coming from the category pages
    @Override
    public void notificationPrefChanged(String id, boolean status) {
        // Example: a page toggling push__goal on arrives here as ("push__goal", true) and becomes
        // a pending change in the presenter, which shows the save button.
        presenter.notificationPrefChanged(id, status);
    }
}
