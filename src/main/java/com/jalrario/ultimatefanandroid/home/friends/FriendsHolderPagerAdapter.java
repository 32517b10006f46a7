/*
 * PagerAdapter for the friends screen whose pages are plain inflated layouts. The constructor
 * picks one of two fixed page sets. Diamond Club members get the friends list and find friends
 * pages, and everyone else also gets a refer-a-friend page first. Titles are resolved to strings
 * once, and instantiateItem, getCount and getPageTitle all index the chosen arrays by the same
 * position.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;

/**
 * Adapter for friends pager view
 */

public class FriendsHolderPagerAdapter extends PagerAdapter {

  /**
   * Static, so the constructor's choice is held by the class rather than by each adapter; it
   * always points at one of the fixed arrays below.
   */
  private static @StringRes
  int[] titlesRes;
  private static @LayoutRes
  int[] pages;

  private static final @StringRes
  int[] dcUserTitlesRes = {
      R.string.friends_list,
      R.string.find_friends,
  };

  private static final @LayoutRes
  int[] dcUserPages = {
      R.layout.view_friends_list,
      R.layout.view_find_friends,
  };

  private static final @StringRes
  int[] nonDCUsertitlesRes = {
      R.string.refer_friend,
      R.string.friends_list,
      R.string.find_friends,
  };

  private static final @LayoutRes
  int[] nonDCUserpages = {
      R.layout.view_invite_friend_tokens,
      R.layout.view_friends_list,
      R.layout.view_find_friends,
  };

  private String[] pageTitles;

  public FriendsHolderPagerAdapter(Context context) {

    // Membership is judged from the session user's Diamond Club expiry value; for example, a
    // non-member gets three pages, with the refer page at position 0.
    if (ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())) {
      titlesRes = dcUserTitlesRes;
      pages = dcUserPages;
    } else {
      titlesRes = nonDCUsertitlesRes;
      pages = nonDCUserpages;
    }

    // The title and layout arrays of each pair share length and order, so pageTitles[i] labels the
    // page inflated from pages[i].
    pageTitles = new String[titlesRes.length];
    for (int i = 0; i < titlesRes.length; i++) {
      pageTitles[i] = context.getString(titlesRes[i]);
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    // The view is inflated with attachToRoot false and then added by hand, and the view itself is
    // returned as the page key, which isViewFromObject compares by identity.
    View el = inflater.inflate(pages[position], container, false);
    container.addView(el);
    return el;
  }

  @Override
  public int getCount() {
    return pages.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return pageTitles[position];
  }

}
