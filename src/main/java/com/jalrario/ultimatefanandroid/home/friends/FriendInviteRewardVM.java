/*
 * Immutable holder that wraps one FriendTokenReward so the invite rewards adapter can bind its
 * label and amount into a row.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import com.jalrario.ultimatefanandroid.core.Domain.party.FriendTokenReward;

/**
 * Provide friend token reward to reward view
 */

class FriendInviteRewardVM {

  private final FriendTokenReward friendTokenReward;

  public FriendInviteRewardVM(FriendTokenReward friendTokenReward) {
    this.friendTokenReward = friendTokenReward;
  }

  public FriendTokenReward getFriendTokenReward() {
    return friendTokenReward;
  }
}
