/*
 * Supplies a three-page preference pager: each position maps to one fragment of notification
 * switches, and every page it creates gets the same change listener. The page count and tab titles
 * come from the categories array passed to the constructor, so titles and pages line up by index.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrario.ultimatefanandroid.home.notificationCenter.NotificationsPreferencePresenter;
import com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments.InGamePrefsFragment;
import com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments.OtherPrefsFragment;
import com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments.PreGamePrefsFragment;

public class NotificationCenterPagerAdapter extends FragmentPagerAdapter {

    private static final int CATEGORY_PREGAME = 0;
    private static final int CATEGORY_INGAME = 1;
    private static final int CATEGORY_OTHER = 2;

    private String[] categories;
    private NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener;

    public NotificationCenterPagerAdapter(FragmentManager fm, String[] categories, NotificationsPreferencePresenter.NotificationPrefListener notificationPrefListener) {
        super(fm);
        this.categories = categories;
        this.notificationPrefListener = notificationPrefListener;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 builds the pre-game page, 1 the in-game page and 2 the other page, so
        // categories[1] titles the in-game page. Any other position yields null, so the categories
        // array should hold no more than three titles.
        switch (position) {
            case CATEGORY_PREGAME: return PreGamePrefsFragment.newInstance(notificationPrefListener);
            case CATEGORY_INGAME: return InGamePrefsFragment.newInstance(notificationPrefListener);
            case CATEGORY_OTHER: return OtherPrefsFragment.newInstance(notificationPrefListener);
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories[position];
    }
}
