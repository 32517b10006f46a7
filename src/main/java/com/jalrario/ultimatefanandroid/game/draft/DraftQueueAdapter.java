/*
 * Shows the draft order as a RecyclerView list with one row per drafting user, and lets the user
 * on the clock be force-drafted once their time runs out. The adapter holds the list of
 * GameDraftVM items, one shared time-left value, the party id and a QueueWrapper, and hands all of
 * them to DraftQueueViewHolder.bindData for each row. bindData sets the highlight, avatar, name,
 * pick status and ordinal position, then calls setUpClock last. setUpClock either starts the row's
 * countdown, shows the force-draft button, or hides both. Callers must call clear before setData
 * to replace the rows, because setData appends.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.NumberUtil;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameDraftVM;
import com.jalrario.ultimatefanandroid.ui.TimerView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class DraftQueueAdapter extends RecyclerView.Adapter<DraftQueueAdapter.DraftQueueViewHolder> {

    protected final LayoutInflater mLayoutInflater;
    protected Context mContext;
    /**
     * Rows in display order, indexed by adapter position; setData appends to this list and clear
     * empties it, so both calls are needed to replace the contents.
     */
    private List<GameDraftVM> mData = new ArrayList<>();
    private QueueWrapper<GameDraftVM> mWrapper;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mImageOptions = Constans.DEFAULT_AVATAR_OPTIONS;

    private final String partyId;
    /**
     * One time-left value shared by every row; it is passed unchanged to each bind, and only a row
     * whose item isTurnToDraft uses it to start a countdown or show the force-draft button.
     */
    private long timeLeftToPick;

    public DraftQueueAdapter(Context context, QueueWrapper<GameDraftVM> wrapper, String partyId) {
        mContext = context;
        mWrapper = wrapper;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.partyId = partyId;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Empties the rows without notifying the RecyclerView, so a refresh has to be triggered
     * separately.
     */
    public void clear() {
        mData.clear();
    }

    /**
     * Appends rather than replaces, so calling this twice without clear duplicates rows; the new
     * time-left value applies to all rows on their next bind.
     */
    public void setData(List<GameDraftVM> dataList, long timeLeftToPick) {
        mData.addAll(dataList);
        this.timeLeftToPick = timeLeftToPick;
    }

    public GameDraftVM getItem(int position) {
        return mData.get(position);
    }

    @Override
    public DraftQueueViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.draft_queue_row, viewGroup, false);
        return new DraftQueueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DraftQueueViewHolder holder, int position) {
        // The adapter position is only a default; the wrapper's getRealPosition may replace it
        // before it is shown.
        holder.bindData(getItem(position), mWrapper, position, partyId, timeLeftToPick);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void loadAvatar(ImageView target, String url) {
        mImageLoader.displayImage(url, target, mImageOptions);
    }

    /**
     * Reads draft fields from an item through subclasses; the binding code calls only isTurnToPick
     * and getRealPosition, and reads the other fields from GameDraftVM directly.
     */
    public abstract static class QueueWrapper<T> {
        public abstract PartyFootballerPick getPickedPlayer(T item);

        public abstract long getUserId(T item);

        public abstract String getUserName(T item);

        public abstract String getProfilePictrue(T item);

        public abstract Game getGame(T item);

        public abstract int getRealPosition(T item, int defaultPosition);

        public abstract boolean isTurnToPick(T item);
    }

    /**
     * Row view holder; it stores the bound item and party id so that setUpClock and the
     * force-draft click can use them after bindData returns.
     */
    public static class DraftQueueViewHolder extends RecyclerView.ViewHolder {

        public UFLAvatarView userAvatar;
        public TextView status;
        public TextView username;
        public TextView positionTV;
        public TimerView timer;
        public ImageView action;
        public View forceDraft;
        private View parent;
        private GameDraftVM item;
        private String partyId;

        public DraftQueueViewHolder(final View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        public void assignViews(View view) {
            parent = view;
            userAvatar = (UFLAvatarView) view.findViewById(R.id.draft_queue_row_iv_user_avatar);
            status = (TextView) view.findViewById(R.id.draft_queue_row_tv_status);
            username = (TextView) view.findViewById(R.id.draft_queue_row_tv_username);
            positionTV = (TextView) view.findViewById(R.id.draft_queue_row_tv_position);
            timer = (TimerView) view.findViewById(R.id.draft_queue_row_progress_timer);
            forceDraft = view.findViewById(R.id.draft_queue_row_force_draft_btn);
        }

        /**
         * Resets every view the row uses on each bind, because RecyclerView reuses holders and a
         * row bound for one user must not keep another user's avatar, status, timer or button.
         */
        public void bindData(GameDraftVM item, QueueWrapper<GameDraftVM> wrapper, int position, final String partyId, long timeLeftToPick) {
            this.item = item;
            this.partyId = partyId;
            // The row is highlighted when the wrapper says it is this item's turn to pick, and
            // white otherwise.
            parent.setBackgroundColor(wrapper.isTurnToPick(item) ? parent.getResources().getColor(R.color.game_state_playing_predrafted) : parent.getResources().getColor(R.color.general_white));

            // With no profile the avatar is made INVISIBLE, so it still takes its space, and the
            // name is cleared so that a reused row shows no earlier name.
            if (item.getUserProfile() != null) {
                userAvatar.setVisibility(View.VISIBLE);
                userAvatar.setUser(item.getUserProfile());
                username.setText(item.getUserProfile().getDisplayName());
            } else {
                userAvatar.setVisibility(View.INVISIBLE);
                username.setText("");
            }
            PartyFootballerPick pickedPlayer = item.getFootballerPick();
            // The status line shows the picked footballer's name, or the drafting label for a user
            // on the clock with no pick yet; it is GONE when neither holds.
            if (pickedPlayer != null || item.isTurnToDraft()) {

                status.setVisibility(View.VISIBLE);
                if (pickedPlayer != null) {
                    // A pick without footballer info shows an empty status rather than a stale
                    // name.
                    status.setText(item.getFootballerInfo() != null ? item.getFootballerInfo().getName() : "");
                    status.setTextColor(status.getResources().getColor(R.color.drafting_text_color));
                } else {
                    status.setText(status.getResources().getString(R.string.drafting_label));
                    status.setTextColor(status.getResources().getColor(R.color.general_white));
                }
            } else {
                status.setVisibility(View.GONE);
            }
            // For example, if the wrapper maps adapter position 0 to 12, the text becomes 12
            // followed by the suffix StringUtils returns for 12.
            position = wrapper.getRealPosition(item, position);
            String positionText = String.format(Locale.getDefault(), "%d%s", position, StringUtils.getPositionSuffix(position));
            SpannableString ss1 = new SpannableString(positionText);
            // The span runs from index 0 to the digit count of the position, so for 12 only the
            // two digits are drawn at double size and the suffix stays normal.
            ss1.setSpan(new RelativeSizeSpan(2f), 0, NumberUtil.getNumberOfDigits(position), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            positionTV.setText(ss1);

            // This visibility is provisional; setUpClock at the end of bindData decides it again
            // from item.isTurnToDraft.
            if (wrapper.isTurnToPick(item)) {
                timer.setVisibility(View.VISIBLE);
            } else {
                timer.setVisibility(View.GONE);
            }

            timer.setProgressColor(R.color.new_primary);
            timer.setProgressBackgroundColor(R.color.general_white);
            timer.setProgressTextColor(R.color.new_primary);
            // Hidden by default; setUpClock shows it only when it is this user's turn and no time
            // is left.
            forceDraft.setVisibility(View.GONE);
            // The listener is created again on each bind so that it captures the current partyId;
            // it sends a force pick with a null second argument, ignores success and only logs a
            // failure message.
            forceDraft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PartyRequests partyRequests = new PartyRequests();

                    partyRequests.forcePick(partyId, null,
                            new ResponseListener<SuccessAPIResponse>() {
                                @Override
                                public void onResponse(SuccessAPIResponse response) {

                                }
                            },
                            new ErrorResponseListener() {
                                @Override
                                public void onErrorResponse(FailedAPIResponse error) {
                                    Timber.i("force draft error: " + error.getResponseMessage());
                                }
                            });

                }
            });

            // Must run after the visibility settings above, because it overrides both the timer
            // and the force-draft button.
            setUpClock(timeLeftToPick);

        }

        /**
         * Three outcomes: on turn with time left (for example 15000) the countdown starts, on turn
         * with 0 or less the timer is hidden and the force-draft button shown, and off turn both
         * are hidden.
         */
        private void setUpClock(long timeLeftToPick) {
            if (item.isTurnToDraft()) {
                if (timer != null) {
                    if (timeLeftToPick > 0) {
                        timer.setVisibility(View.VISIBLE);
                        timer.startCountDown(20 * 2000, timeLeftToPick, partyId);
                    } else {
                        timer.setVisibility(View.GONE);
                        forceDraft.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                timer.setVisibility(View.GONE);
                forceDraft.setVisibility(View.GONE);
            }
        }

    }
}
