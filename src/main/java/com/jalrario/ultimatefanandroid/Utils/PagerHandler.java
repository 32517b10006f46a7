package com.jalrario.ultimatefanandroid.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Describes one page of a tabbed pager: its fragment, tab title, analytics screen name and icon.
 */
public interface PagerHandler {

    Fragment getFragment();

    String getPagerTitle(Context context);

    String getAnalyticsTitle();

    /**
     * A drawable resource id, or -1 for a tab without an icon.
     */
    int getPageIcon();
}
