/*
 * RecyclerView adapter for a mixed list of section headers and friend rows. getItemViewType marks
 * FriendsListHeaderItemVM entries as headers and everything else as users. onCreateViewHolder
 * builds the matching holder, and each holder casts its item or its root view to the type it
 * expects.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for friendsList in the UI
 */

public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.FriendListItemViewHolder> {

  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_USER = 1;

  private List<FriendsListItemVM> items = new ArrayList<>();

  @Override
  public FriendListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_HEADER){
      return new FriendListHeaderItemViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(
              R.layout.general_header_row,
              parent,
              false)
      );
    }

    return new FriendListItemUserViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.row_friends_list_item,
            parent,
            false)
    );
  }

  @Override
  public void onBindViewHolder(FriendListItemViewHolder holder, int position) {
    holder.bindData(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The view type comes from the item's class, so a header VM always reaches the header holder,
    // which keeps the cast in that holder's bindData valid.
    return items.get(position) instanceof FriendsListHeaderItemVM ? VIEW_TYPE_HEADER : VIEW_TYPE_USER;
  }

  public void setData(List<FriendsListItemVM> items) {
    // The list is kept as given and nothing is notified here, so callers must notify afterwards.
    this.items = items;
  }

  public static class FriendListHeaderItemViewHolder extends FriendListItemViewHolder {

    private final TextView label;

    public FriendListHeaderItemViewHolder(View itemView) {
      super(itemView);
      // The root of the inflated header layout must itself be a TextView, or this cast fails.
      label = (TextView) itemView;
    }

    @Override
    public void bindData(FriendsListItemVM item) {
      label.setText(((FriendsListHeaderItemVM)item).getHeaderRes());
    }

  }

  public static class FriendListItemUserViewHolder extends FriendListItemViewHolder {

    private final RowFriendsListItem root;

    public FriendListItemUserViewHolder(View itemView) {
      super(itemView);
      // The root of the row layout must be a RowFriendsListItem, which binds the profile itself.
      root = (RowFriendsListItem) itemView;
    }

    @Override
    public void bindData(FriendsListItemVM item) {
      root.setData(item);
    }
  }

  /**
   * Common base that lets onBindViewHolder call bindData without knowing which kind of row it
   * holds.
   */
  public abstract static class FriendListItemViewHolder extends RecyclerView.ViewHolder {
    public FriendListItemViewHolder(View itemView) {
      super(itemView);
    }

    public abstract void bindData(FriendsListItemVM vm);
  }

}
