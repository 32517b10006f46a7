/*
 * Fragment that inflates the friends screen and, once its view exists, connects a ViewPager to a
 * FriendsHolderPagerAdapter and then the tab strip to that pager. The adapter chooses its pages
 * from the active session user. The action bar label comes from a string resource.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import io.karim.MaterialTabs;

public class FriendsHolderFragment extends BaseFragment implements ChangeableFragment {

  public final static String TAG = FriendsHolderFragment.class.getSimpleName();

  private ViewPager viewPager;
  private FriendsHolderPagerAdapter friendsHolderPagerAdapter;
  private MaterialTabs tabs;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_friends_holder, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tabs = (MaterialTabs) view.findViewById(R.id.friends_holder_tabs);
    viewPager = (ViewPager) view.findViewById(R.id.friends_holder_view_pager);
    // The adapter reads the active session user while it is built, so that user must be available
    // by the time this view is created.
    friendsHolderPagerAdapter = new FriendsHolderPagerAdapter(getContext());

    viewPager.setAdapter(friendsHolderPagerAdapter);
    // A limit of 2 keeps up to two pages on each side of the current one alive, so with at most
    // three pages no page is destroyed while swiping.
    viewPager.setOffscreenPageLimit(2);
    tabs.setViewPager(viewPager);
  }

  @Override
  public String getActionBarLabel() {
    return getString(R.string.friends_title);
  }
}
