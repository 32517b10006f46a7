/*
 * Shows a leaderboard of users in a RecyclerView, with an optional dismissible "connect with
 * friends" tip row in the same list. The adapter keeps one list of UserRankViewModel entries.
 * getItemViewType picks the tip layout for placeholder entries and the ranked-user row for the
 * rest, and onCreateViewHolder builds the matching holder. Dismissing the tip sets a flag, so the
 * placeholder is also stripped from any list that setData receives later. setData and addResults
 * only change the list, so callers must notify the adapter themselves. UserRankViewModel holds one
 * user's rank data and is Parcelable, with its fields written and read in a fixed order.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.Utils.UserRowUtils;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.home.profile.friends.LeaderboardConnectWithFriendsPlaceholderModel;
import com.jalrario.ultimatefanandroid.home.ui.FindFriendsTipView;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class UserRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int VIEW_TYPE_CONNECT_WITH_FRIENDS_PLACEHOLDER = 1;
    private static final int VIEW_TYPE_REGULAR = 0;
    /**
     * Once set to true it stays true for the adapter's lifetime, so every later setData list has
     * its placeholder removed as well.
     */
    private boolean connectWithFriendsPlaceholderDismissed;
    /**
     * Starts empty, so getItemCount is 0 before setData. After setData this is the caller's own
     * list object, so addResults and placeholder removal change that list.
     */
    private List<UserRankViewModel> items = new ArrayList<>();

    /**
     * Shared by every tip holder. Dismissing hides the tip now and, through the flag, in any list
     * set afterwards.
     */
    private View.OnClickListener connectWithFriendsPlaceholderDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            connectWithFriendsPlaceholderDismissed = true;
            filterOutPlaceholder();
            notifyDataSetChanged();
        }
    };

    /**
     * Scans from the start, removes only the first placeholder entry found and then stops; a list
     * with none is left unchanged.
     */
    private void filterOutPlaceholder() {
        int item = 0;
        while (item < items.size()) {
            if (items.get(item) instanceof LeaderboardConnectWithFriendsPlaceholderModel) {
                items.remove(item);
                break;
            }
            item++;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder rows get the invite-friends tip layout wired to the dismiss listener; every
        // other view type gets a ranked-user row.
        if (viewType == VIEW_TYPE_CONNECT_WITH_FRIENDS_PLACEHOLDER) {
            View rootView;
            rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_invite_friends_tip, parent, false);
            return new RowInviteFriendsTipVH(rootView, connectWithFriendsPlaceholderDismissListener);
        } else {
            View rootView;
            rootView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_user_rank, parent, false);
            return new ViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tip rows need no binding, so only ranked-user holders are filled.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindViewHolder(items.get(position), getUserPosition(position, items.get(position).getScore()));
        }
    }

    /**
     * Walks back while the previous entry has the same score and returns the index where that run
     * of ties begins. Example with scores 50, 40, 40, 30: position 2 sees 40 at index 1 and
     * recurses; index 0 has 50, so it returns 1. Position 0 is returned as is. Recursion depth
     * grows with the length of the tie run.
     */
    private int getUserPosition(int position, int score) {
        if (position == 0) {
            return position;
        }
        return items.get(position - 1).getScore() == score ? getUserPosition(position - 1, score) : position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof LeaderboardConnectWithFriendsPlaceholderModel) {
            return VIEW_TYPE_CONNECT_WITH_FRIENDS_PLACEHOLDER;
        }
        return VIEW_TYPE_REGULAR;
    }

    /**
     * Keeps the given list itself rather than a copy and sends no notify. If the tip was dismissed
     * earlier, the placeholder is removed from this list at once.
     */
    public void setData(List<UserRankViewModel> items) {
        this.items = items;
        if (connectWithFriendsPlaceholderDismissed) {
            filterOutPlaceholder();
        }
    }

    /**
     * Appends in place to the list last passed to setData, if any. No notify is sent and no
     * placeholder filtering happens here.
     */
    public void addResults(List<UserRankViewModel> items) {
        this.items.addAll(items);
    }

    /**
     * Holder for one ranked-user row; views are looked up once in the constructor and
     * bindViewHolder fills them for each model.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        private TextView userRankPosition;
        private TextView userRankPoints;
        private TextView userRankName;
        private ImageView userRankFlag;
        private UFLAvatarView userAvatar;
        private View root;

        private void assignViews(View root) {
            userRankPosition = ((TextView) root.findViewById(R.id.user_rank_position));
            userRankName = root.findViewById(R.id.user_rank_name);
            userRankPoints = root.findViewById(R.id.user_rank_points);
            userRankFlag = root.findViewById(R.id.user_rank_flag);
            userAvatar = root.findViewById(R.id.user_rank_avatar);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            assignViews(root);
        }

        public void bindViewHolder(UserRankViewModel model, int position) {
            // Holders are recycled, so the flag image is cleared before the crest for this model
            // is shown.
            userRankFlag.setImageDrawable(null);
            // A rank of 0 or -1 shows as a dash, and any other rank is printed as is. A score of 0
            // also shows as a dash; other scores go through StringUtils.formatNumber.
            userRankPosition.setText(model.getRank() == 0 || model.getRank() == -1 ? "-" : String.valueOf(model.getRank()));
            userRankName.setText(model.getDisplayName());
            userRankPoints.setText(model.getScore() == 0 ? "-" : StringUtils.formatNumber(model.getScore()));
            userAvatar.setUser(model);
            // The row for the active session's own user gets the accent background. Other rows
            // clear their background, so a recycled row that was highlighted does not keep the
            // colour.
            if (model.getUserId().equals(Session.getActiveSession().getUser().getUserId())) {
                root.setBackgroundColor(root.getResources().getColor(R.color.accent));
            } else {
                ViewCompat.setBackground(root, null);
            }
            UserRowUtils.showTeamCrest(model.getFavNationId(), userRankFlag);
        }

        public View getView() {
            return root;
        }

    }

    /**
     * Holder for the tip row; it has no data to bind and only attaches the shared dismiss listener
     * to the tip view.
     */
    public static class RowInviteFriendsTipVH extends RecyclerView.ViewHolder {

        public RowInviteFriendsTipVH(View itemView, View.OnClickListener connectWithFriendsPlaceholderDismissListener) {
            super(itemView);
            FindFriendsTipView v = (FindFriendsTipView) itemView.findViewById(R.id.friends_tip_view);
            v.setDismissListener(connectWithFriendsPlaceholderDismissListener);

        }

    }

    /**
     * One leaderboard entry. It exposes its fields through BasicUserModel, so the avatar view can
     * take the whole model, plus score and rank for the row text and tie grouping.
     */
    public static class UserRankViewModel implements BasicUserModel {
        private String name;
        private int score;
        private TeamId favoriteTeam;
        private TeamId favNation;
        private String avatar;
        private String country;
        private DateTime diamondClubValidUntil;
        private boolean verified;
        private String lastWeekBadgeUrl;
        private UserId userId;
        private int rank;

        public UserRankViewModel(String displayName, int score, int rank, String avatar, TeamId favTeam, TeamId favNation, String country,
                                 UserId userId, DateTime diamondClubExpiryDate, boolean verifiedProfile, String lastWeekBadgeUrl ) {
            this.name = displayName;
            this.score = score;
            this.rank = rank;
            this.avatar = avatar;
            this.favoriteTeam = favTeam;
            this.favNation = favNation;
            this.country = country;
            this.userId = userId;
            this.diamondClubValidUntil = diamondClubExpiryDate;
            this.verified = verifiedProfile;
            this.lastWeekBadgeUrl = lastWeekBadgeUrl;

        }

        public int getScore() {
            return score;
        }

        @Override
        public TeamId getFavoriteTeamId() {
            return favoriteTeam;
        }

        @Override
        public DateTime getDiamondClubValidUntil() {
            return diamondClubValidUntil;
        }

        @Override
        public boolean isVerified() {
            return verified;
        }

        @Override
        public String getLastWeekBadgeUrl() {
            return lastWeekBadgeUrl;
        }

        @Override
        public String getCountry() {
            return country;
        }

        @Override
        public String getDisplayPicture() {
            return avatar;
        }

        @Override
        public UserId getUserId() {
            return userId;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        public int getRank() {
            return rank;
        }

        /**
         * Leaves every field at its default: null objects, score and rank 0, and verified false.
         */
        public UserRankViewModel() {

        }

        @Override
        public TeamId getFavNationId() {
            return favNation;
        }

        public static final Parcelable.Creator<UserRankViewModel> CREATOR = new Parcelable.Creator<UserRankViewModel>() {
            @Override
            public UserRankViewModel createFromParcel(Parcel in) {
                return new UserRankViewModel(in);
            }

            @Override
            public UserRankViewModel[] newArray(int size) {
                return new UserRankViewModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor exactly. TeamId,
         * UserId and DateTime go through Java serialization, and the verified flag is one byte, 1
         * for true.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(score);
            dest.writeInt(rank);
            dest.writeString(avatar);
            dest.writeSerializable(favoriteTeam);
            dest.writeSerializable(favNation);
            dest.writeString(country);
            dest.writeSerializable(userId);
            dest.writeSerializable(diamondClubValidUntil);
            dest.writeByte((byte) (verified ? 1 : 0));
            dest.writeString(lastWeekBadgeUrl);
        }

        /**
         * Reads fields in the same order that writeToParcel wrote them; verified is true only when
         * the byte equals 1.
         */
        public UserRankViewModel(Parcel in) {
            name = in.readString();
            score = in.readInt();
            rank = in.readInt();
            avatar = in.readString();
            favoriteTeam = (TeamId) in.readSerializable();
            favNation = (TeamId) in.readSerializable();
            country = in.readString();
            userId = (UserId) in.readSerializable();
            diamondClubValidUntil = (DateTime) in.readSerializable();
            verified = in.readByte() == 1;
            lastWeekBadgeUrl = in.readString();

        }
    }

}
