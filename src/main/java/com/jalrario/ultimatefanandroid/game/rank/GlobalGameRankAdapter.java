/*
 * Shows rank rows in a RecyclerView, with one layout for regular GlobalGameRankVM rows and another
 * for the connect-with-friends placeholder entry. setData replaces the rows and display flags. The
 * placeholder's dismiss button removes that entry and sets a flag, so later setData calls drop it
 * too. Each row shows the item's own rank, or if it has none, its 1-based position among the
 * non-placeholder rows.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.game.ui.GameRankUserRow;
import com.jalrario.ultimatefanandroid.home.profile.friends.ConnectWithFriendsPlaceholderModel;
import com.jalrario.ultimatefanandroid.home.ui.FindFriendsTipView;

import java.util.ArrayList;
import java.util.List;

class GlobalGameRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_REGULAR = 0;
    private static final int VIEW_TYPE_CONNECT_WITH_FRIENDS = 1;

    private boolean markVerifiedAndOwnProfiles;
    private boolean showLiveLeaderboardIndication;
    private MatchVM match;
    private List<GlobalGameRankVM> items = new ArrayList<>();

    /**
     * Stays true for the adapter's lifetime once set, so the placeholder stays hidden across data
     * refreshes.
     */
    private boolean connectWithFriendsPlaceholderDismissed;

    public static class GlobalGameRankViewHolder extends RecyclerView.ViewHolder {

        private GameRankUserRow root;

        public GlobalGameRankViewHolder(View itemView) {
            super(itemView);
            root = (GameRankUserRow) itemView;
        }

        public void bindData(GlobalGameRankVM item, int position, boolean markVerifiedAndOwnProfiles, boolean showLiveLeaderboardIndication, MatchVM match) {
            // A rank of -1 marks a row without a server rank, and then the position value passed
            // in is shown instead.
            root.setGame(item, item.getRank() !=-1 ? item.getRank() : position, markVerifiedAndOwnProfiles, showLiveLeaderboardIndication, match);
        }
    }

    public static class RowInviteFriendsTipVH extends RecyclerView.ViewHolder {

        public RowInviteFriendsTipVH(View view, View.OnClickListener dismissListener) {
            super(view);
            // The tip view inside the row gets the adapter's dismiss listener, so its dismiss
            // control removes the placeholder.
            FindFriendsTipView friendsTipView = (FindFriendsTipView) view.findViewById(R.id.friends_tip_view);
            friendsTipView.setDismissListener(dismissListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CONNECT_WITH_FRIENDS) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invite_friends_tip, parent, false);
            return new RowInviteFriendsTipVH(row, connectWithFriendsDismissListener);
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_rank, parent, false);
        return new GlobalGameRankViewHolder(row);
    }

    /**
     * Removes the placeholder and redraws the whole list, because the positions of all later rows
     * shift by one.
     */
    private View.OnClickListener connectWithFriendsDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            connectWithFriendsPlaceholderDismissed = true;
            filterOutConnectFriendsPlaceholder();
            notifyDataSetChanged();
        }
    };

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GlobalGameRankViewHolder) {
            GlobalGameRankViewHolder rankViewHolder = (GlobalGameRankViewHolder) holder;

            // Passes the 1-based position among rank rows as the fallback rank.
            int fallbackRank = position + 1;
            // Example: for items [A, B, placeholder, C], C at position 3 starts at 4 and drops to
            // 3, because one placeholder comes before it.
            for (int i = 0; i < position; i++) {
                if (items.get(i) instanceof ConnectWithFriendsPlaceholderModel) {
                    fallbackRank--;
                }
            }
            rankViewHolder.bindData(items.get(position), fallbackRank, markVerifiedAndOwnProfiles, showLiveLeaderboardIndication, match);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ConnectWithFriendsPlaceholderModel) {
            return VIEW_TYPE_CONNECT_WITH_FRIENDS;
        }
        return VIEW_TYPE_REGULAR;
    }

    public void setData(List<GlobalGameRankVM> data, boolean markVerifiedAndOwnProfiles, boolean showLiveLeaderboardIndication, MatchVM match) {
        // A null list becomes an empty list, so getItemCount never sees null. The list given is
        // kept as is, not copied.
        items = data != null ? data : new ArrayList<GlobalGameRankVM>();
        this.markVerifiedAndOwnProfiles = markVerifiedAndOwnProfiles;
        this.showLiveLeaderboardIndication = showLiveLeaderboardIndication;
        this.match = match;
        if (connectWithFriendsPlaceholderDismissed) {
            // The removal acts on the list object that was passed in, so its owner also loses the
            // placeholder entry.
            filterOutConnectFriendsPlaceholder();
        }
    }

    private void filterOutConnectFriendsPlaceholder() {
        // Removes only the first placeholder it finds and stops there.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ConnectWithFriendsPlaceholderModel) {
                items.remove(i);
                break;
            }
        }
    }

}
