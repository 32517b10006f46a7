/*
 * RecyclerView adapter that shows one row per FriendInviteRewardVM, with the reward's label, its
 * amount as text and a token icon. setData swaps the backing list, and onCreateViewHolder inflates
 * the reward row. The holder copies the wrapped reward's fields into its views on bind.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter loading data to invite a friend rewards
 */

public class FriendsInviteRewardsAdapter extends RecyclerView.Adapter<FriendsInviteRewardsAdapter.FriendInviteRewardViewHolder> {

  /**
   * Starts empty, so the item count is zero until data is set.
   */
  private List<FriendInviteRewardVM> items = new ArrayList<>();

  @Override
  public FriendInviteRewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FriendInviteRewardViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(
                R.layout.row_friend_invite_reward,
                parent,
                false
            ));
  }

  @Override
  public void onBindViewHolder(FriendInviteRewardViewHolder holder, int position) {
    holder.bindData(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class FriendInviteRewardViewHolder extends RecyclerView.ViewHolder {
    private final TextView desc;
    private final TextView amount;
    private final ImageView tokenIcon;

    public FriendInviteRewardViewHolder(View itemView) {
      super(itemView);
      desc = (TextView) itemView.findViewById(R.id.friend_invite_reward);
      amount = (TextView) itemView.findViewById(R.id.friend_invite_reward_amount);
      tokenIcon = (ImageView) itemView.findViewById(R.id.friend_invite_reward_token);
    }

    public void bindData(FriendInviteRewardVM item) {
      desc.setText(item.getFriendTokenReward().getLabel());
      amount.setText(String.valueOf(item.getFriendTokenReward().getReward()));
      // Rewards above 1 get the big token icon and all others the 24dp one; for example, 5 gives
      // the big icon, while 1 or 0 gives the small one.
      tokenIcon.setImageResource(item.getFriendTokenReward().getReward() > 1
          ? R.drawable.ic_ufl_token_big : R.drawable.ic_ufl_token_24dp);
    }

  }

  public void setData(List<FriendInviteRewardVM> friendRewards) {
    // Only the reference is replaced and no change is notified, so the list shows the new items
    // only after the caller triggers a notify call.
    this.items = friendRewards;
  }
}
