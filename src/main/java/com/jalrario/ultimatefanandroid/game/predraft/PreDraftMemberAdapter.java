/*
 * Shows the members of a pre-draft game in a RecyclerView, optionally padded with placeholder rows
 * up to a fixed length. Members added through setMembers are kept in mData, and their count is
 * kept in cachedSize; the view type, item count and binding all read that count together with
 * fixedSize. A member row shows avatar, name, ordinal, and either a status label or a leave
 * button. Tapping leave sends a leave-party request, and on either outcome the sidebar party data
 * is refreshed.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PreDraftGameVM;
import com.jalrario.ultimatefanandroid.events.OpenFixtureScreenEvent;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PreDraftMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NORMAL_STATE = 0;
    private static final int AWAITING_STATE = 1;
    private List<PreDraftGameVM> mData = new ArrayList<>();
    protected final LayoutInflater mLayoutInflater;
    protected Context mContext;
    /**
     * Mirrors mData.size(); every method that changes mData updates it, because getItemCount and
     * getItemViewType read this count instead of the list.
     */
    private int cachedSize;
    /**
     * Null means the list shows exactly the loaded members; a number sets the row count regardless
     * of how many members are loaded.
     */
    private Integer fixedSize;


    public PreDraftMemberAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        cachedSize = 0;
        this.fixedSize = null;
    }

    /**
     * Appends rather than replaces, so call clear first to avoid duplicate rows; the RecyclerView
     * only redraws once the adapter is notified of the change.
     */
    public void setMembers(List<PreDraftGameVM> members) {
        mData.addAll(members);
        this.cachedSize = mData.size();
    }

    public void clear() {
        mData.clear();
        this.cachedSize = 0;
    }

    /**
     * Only getItemCount and getItemViewType read this, and rows are not re-laid out until the
     * adapter is notified.
     */
    public void setFixedSize(Integer fixedSize) {
        this.fixedSize = fixedSize;
    }

    public PreDraftGameVM getItem(int position) {
        return mData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NORMAL_STATE:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.predraft_member_row, parent, false));
            case AWAITING_STATE:
                return new AwaitingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.predraft_awaiting_row, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind, and getItem would throw for positions past the
        // loaded members.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(getItem(position), position);
        }
    }

    // Positions beyond the loaded members, up to the fixed size, show placeholder rows
    @Override
    public int getItemViewType(int position) {
        // With fixedSize 6 and 4 loaded members, positions 4 and 5 are placeholders and 0 to 3 are
        // members; with fixedSize 3 the cachedSize check fails and no placeholder appears.
        if (this.fixedSize != null && this.cachedSize < this.fixedSize && position >= this.cachedSize) {
            return AWAITING_STATE;
        }
        return NORMAL_STATE;
    }

    @Override
    public int getItemCount() {
        // A fixedSize smaller than the loaded count cuts off the trailing members, since only
        // fixedSize rows are requested.
        return this.fixedSize == null ? this.cachedSize : this.fixedSize;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class AwaitingHolder extends RecyclerView.ViewHolder {

        public AwaitingHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        public UFLAvatarView userAvatar;
        public TextView status;
        public TextView username;
        public TextView rowNumber;
        private View leaveGameBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        public void assignViews(View listView) {
            this.userAvatar = (UFLAvatarView) listView.findViewById(R.id.predraft_member_row_user_avatar);
            this.status = (TextView) listView.findViewById(R.id.predraft_member_row_tv_status);
            this.username = (TextView) listView.findViewById(R.id.predraft_member_row_tv_username);
            this.rowNumber = (TextView) listView.findViewById(R.id.predraft_member_row_tv_ordinal);
            this.leaveGameBtn = listView.findViewById(R.id.predraft_member_row_leave_game_btn);
        }

        public void bindData(final PreDraftGameVM item, final int position) {

            if (item.getUserProfile() != null) {
                this.userAvatar.setVisibility(View.VISIBLE);
                this.userAvatar.setUser(item.getUserProfile());
                this.username.setText(item.getUserProfile().getDisplayName());
            } else {
                // INVISIBLE keeps the avatar's space, so rows stay aligned when a member has no
                // profile.
                this.userAvatar.setVisibility(View.INVISIBLE);
                this.username.setText(null);
            }

            this.rowNumber.setVisibility(View.VISIBLE);
            // Positions are zero-based, so the first row shows 1.
            this.rowNumber.setText(String.valueOf(position + 1));

            // Exactly one of the status label and the leave button is visible, depending on
            // canLeaveGame.
            this.status.setVisibility(item.canLeaveGame() ? View.GONE : View.VISIBLE);
            this.leaveGameBtn.setVisibility(item.canLeaveGame() ? View.VISIBLE : View.GONE);

            // A new listener is set on every bind, so a recycled row always acts on the item it
            // currently shows.
            leaveGameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Disabling blocks repeated taps while the request is outstanding; only the
                    // error path re-enables it, since success posts OpenFixtureScreenEvent
                    // instead.
                    leaveGameBtn.setEnabled(false);
                    new PartyRequests().leaveParty(item.getPartyId(), item.getOptaMatchId(), item.getGame().getId(), new ResponseListener<SuccessAPIResponse>() {
                        @Override
                        public void onResponse(SuccessAPIResponse response) {
                            // Reloads the sidebar's current parties and public party requests so
                            // they reflect the membership change.
                            SideBarItemsRetriever.DEFAULT.getCurrentParties();
                            SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
                            EventBus.getDefault().post(new OpenFixtureScreenEvent());
                        }
                    }, new ErrorResponseListener() {
                        @Override
                        public void onErrorResponse(FailedAPIResponse response) {
                            leaveGameBtn.setEnabled(true);
                            // Refreshes on failure as well, keeping the sidebar data in step with
                            // the server whatever the outcome.
                            SideBarItemsRetriever.DEFAULT.getCurrentParties();
                            SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
                            // Shows the server's message to the user, then logs the full response.
                            CustomAlertView.makeToast(view.getContext(), response.getMessage());
                            Timber.e(response.toString());
                        }
                    });
                }
            });

        }
    }


}
