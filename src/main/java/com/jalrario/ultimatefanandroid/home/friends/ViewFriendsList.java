/*
 * FrameLayout that shows the friends list, owning a FriendsListAdapter and a FriendsListPresenter
 * and acting as that presenter's view. Building it starts the load at once. The presenter toggles
 * the progress view, and the combined list arrives through onDataChanged.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrario.ultimatefanandroid.R;

import java.util.List;

/**
 * View for friends list
 */

public class ViewFriendsList extends FrameLayout implements FriendsListPresenter.FriendsListView {

  private RecyclerView friendsList;
  private View progress;
  private FriendsListAdapter friendsListAdapter;
  private FriendsListPresenter presenter;

  public ViewFriendsList(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_friends_list_internal, this, true);
    friendsListAdapter = new FriendsListAdapter();
    progress = findViewById(R.id.friends_list_progress);
    friendsList = (RecyclerView) findViewById(R.id.friends_list_rv);
    friendsList.setLayoutManager(new LinearLayoutManager(context));
    // The adapter is attached before the presenter is set up and started, so results from init
    // always find an adapter to fill.
    friendsList.setAdapter(friendsListAdapter);
    presenter = new FriendsListPresenter();
    presenter.setView(this);
    presenter.init();
  }


  @Override
  public void onDataChanged(List<FriendsListItemVM> data) {
    if (this.getContext() != null) {
      friendsListAdapter.setData(data);
      // The adapter does not notify on setData, so the whole list is redrawn here.
      friendsListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showProgress(boolean show) {
    if (this.getContext() != null) {
      progress.setVisibility(show ? VISIBLE : GONE);
    }
  }
}
