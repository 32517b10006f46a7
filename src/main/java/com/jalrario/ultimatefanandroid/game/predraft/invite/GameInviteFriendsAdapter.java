package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.game.privategames.InviteToGameUserRowVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutual followers that can be invited into a party, one GameInviteFriendItemView per row. Every
 * row is bound with the party set through setParty, which it needs to build its invite.
 */
public class GameInviteFriendsAdapter extends RecyclerView.Adapter<GameInviteFriendsAdapter.InviteFriendViewHolder>
{

    private List<InviteToGameUserRowVM> items = new ArrayList<>();
    private PartyExtended party;

    public void setParty(PartyExtended party)
    {
        this.party = party;
    }

    /**
     * Replaces the rows and refreshes the list.
     */
    public void setData(List<InviteToGameUserRowVM> data)
    {
        items = data != null ? data : new ArrayList<InviteToGameUserRowVM>();
        notifyDataSetChanged();
    }

    @Override
    public InviteFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        GameInviteFriendItemView itemView = new GameInviteFriendItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InviteFriendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InviteFriendViewHolder holder, int position)
    {
        holder.itemView.bind(items.get(position), party);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    static class InviteFriendViewHolder extends RecyclerView.ViewHolder
    {
        private final GameInviteFriendItemView itemView;

        InviteFriendViewHolder(GameInviteFriendItemView itemView)
        {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
