package com.jalrario.ultimatefanandroid.home.invites.referFriends;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferredUser;
import com.jalrario.ultimatefanandroid.home.ui.ReferFriendItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of people to follow on the find friends screen. The full list shows the user's Facebook
 * friends and then the verified accounts, each under its own header; a search shows the results
 * alone. Follow and unfollow are handled by each ReferFriendItemView row, a tap on a name goes to
 * the listener.
 */
public class ReferFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_USER = 1;

    private final ReferFriendItemView.ReferFriendBtnListener listener;
    /**
     * Holds either an Integer (a header's string resource) or a ReferredUser.
     */
    private List<Object> items = new ArrayList<>();

    public ReferFriendsAdapter(ReferFriendItemView.ReferFriendBtnListener listener) {
        this.listener = listener;
    }

    /**
     * Full list: a section is left out, header included, when it has nobody in it.
     */
    public void setData(List<ReferredUser> facebook, List<ReferredUser> verified) {
        List<Object> newItems = new ArrayList<>();
        addSection(newItems, R.string.refer_friends_facebook_header, facebook);
        addSection(newItems, R.string.refer_friends_verified_header, verified);
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Search results, without headers.
     */
    public void setData(List<ReferredUser> users) {
        List<Object> newItems = new ArrayList<>();
        if (users != null) {
            newItems.addAll(users);
        }
        items = newItems;
        notifyDataSetChanged();
    }

    private void addSection(List<Object> target, @StringRes int headerRes, List<ReferredUser> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        target.add(headerRes);
        target.addAll(users);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ReferredUser ? VIEW_TYPE_USER : VIEW_TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.general_header_row, parent, false));
        }
        ReferFriendItemView row = new ReferFriendItemView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FriendViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof FriendViewHolder) {
            ((FriendViewHolder) holder).row.bindViews((ReferredUser) item, listener);
        } else {
            ((HeaderViewHolder) holder).label.setText((Integer) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // general_header_row's root is a TextView.
            label = (TextView) itemView;
        }
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        private final ReferFriendItemView row;

        FriendViewHolder(ReferFriendItemView itemView) {
            super(itemView);
            row = itemView;
        }
    }
}
