/*
 * Immutable pairing of a friend's profile with how the current user and that friend follow each
 * other; the header subclass reuses it with both fields null.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;

/**
 * Item displayed in the friend list in FriendsList UI
 */

public class FriendsListItemVM {

  public enum FollowStatus {
    MUTUAL,
    FOLLOWER_ONLY,
    FOLLOWING_ONLY
  }

  private final ProfileREST profile;
  private final FollowStatus followStatus;

  public FriendsListItemVM(ProfileREST profile, FollowStatus followStatus) {
    this.profile = profile;
    this.followStatus = followStatus;
  }

  public ProfileREST getProfile() {
    return profile;
  }

  public FollowStatus getFollowStatus() {
    return followStatus;
  }
}
