/*
 * List entry that carries only a string resource for a section title.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.support.annotation.StringRes;

/**
 * Friends list header item
 */

class FriendsListHeaderItemVM extends FriendsListItemVM {

  private @StringRes final int headerRes;

  public FriendsListHeaderItemVM(@StringRes int headerRes) {
    // Header entries carry no profile or follow status.
    super(null, null);
    this.headerRes = headerRes;
  }

  public int getHeaderRes() {
    return headerRes;
  }
}
