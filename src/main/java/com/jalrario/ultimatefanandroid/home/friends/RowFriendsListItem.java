/*
 * Custom row layout that inflates its inner views into itself and binds a FriendsListItemVM by
 * giving the avatar view the profile and showing the profile's display name.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

/**
 * Row on friends list
 */

public class RowFriendsListItem extends ConstraintLayout {

  private UFLAvatarView userAvatar;
  private TextView userName;

  /**
   * The two-argument constructor is the one used when the row is inflated from XML, as the adapter
   * does.
   */
  public RowFriendsListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.row_friends_list_item_internal,this,true);
    userAvatar = (UFLAvatarView) findViewById(R.id.friends_list_item_avatar);
    userName = (TextView) findViewById(R.id.friends_list_item_username);
  }

  public void setData(FriendsListItemVM item) {
    // The item's profile must be non-null, so only user entries, not headers, are bound here.
    userAvatar.setUser(item.getProfile());
    userName.setText(item.getProfile().getDisplayName());
  }

}
