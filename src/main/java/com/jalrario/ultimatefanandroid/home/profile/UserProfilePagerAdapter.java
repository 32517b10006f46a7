/*
 * Supplies a ViewPager with two fixed pages, achievements and match results, inflated from layouts
 * and titled from string resources. It caches each page it creates. It passes the profile user id
 * to pages that implement UserIdDependantView, whether the id is set before or after a page is
 * made.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

public class UserProfilePagerAdapter extends PagerAdapter {

    /**
     * viewPages and pagesTitlesRes are parallel arrays and must keep the same length and order.
     */
    private int[] viewPages = new int[]{R.layout.view_achievements_list, R.layout.view_user_match_results};
    private int[] pagesTitlesRes = new int[]{R.string.achievements, R.string.profile_results};
    private String[] pageTitles;
    private View[] views;
    private UserId userId;

    public UserProfilePagerAdapter(Context context) {
        views = new View[viewPages.length];
        pageTitles = new String[viewPages.length];
        for(int i = 0; i < pagesTitlesRes.length; i++) {
            pageTitles[i] = context.getString(pagesTitlesRes[i]);
        }


    }

    @Override
    public int getCount() {
        return viewPages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(viewPages[position], container, false);

        container.addView(view);
        // destroyItem does not clear this slot, so setUserId also reaches the last view made for a
        // removed position.
        views[position] = view;
        if(userId!=null) {
            if (view instanceof UserIdDependantView) {
                ((UserIdDependantView) view).setUserId(userId.getUserId());
            }
        }
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Older overload that takes a View, from PagerAdapter's deprecated API; the container is cast
     * to ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    /**
     * userId must be non-null whenever a cached page implements UserIdDependantView, because
     * getUserId is called on it.
     */
    public void setUserId(UserId userId) {
        this.userId = userId;
        for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    if (views[i] instanceof UserIdDependantView) {
                        ((UserIdDependantView)views[i]).setUserId(userId.getUserId());
                    }
                }
        }
    }
}
