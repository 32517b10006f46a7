/*
 * A row for one referred friend, with an avatar, a name and a follow toggle button. bindViews must
 * run before any click, because both click handlers read the bound ReferredUser and listener. A
 * tap on the follow button swaps it for a progress view and sends a follow or unfollow request,
 * with this view as both the success and the error listener. The response restores the button, and
 * the follow state flips only on success.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferredUser;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.ViewModels.BasicUserModelImpl;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import timber.log.Timber;

public class ReferFriendItemView extends LinearLayout implements ErrorResponseListener, ResponseListener<SuccessAPIResponse> {

    @BindView(R.id.follow_btn)
    ImageView followBTN;

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.user_avatar)
    UFLAvatarView userAvatar;

    @BindView(R.id.user_name)
    TextView userName;

    private ReferredUser referredUser;
    private ReferFriendBtnListener listener;


    public ReferFriendItemView(Context context) {
        super(context);
        init(context);
    }

    public ReferFriendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReferFriendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_refer_friend_view, this, true);
        // Binds the @BindView fields to the just-inflated children, so it must come after inflate.
        ButterKnife.bind(this);
    }


    public void bindViews(ReferredUser friend, ReferFriendBtnListener listener) {
        this.referredUser = friend;
        this.listener = listener;
        userAvatar.setUser(new BasicUserModelImpl(friend));
        userName.setText(friend.getDisplayName());
        // Shows the remove icon when already following and the add icon otherwise.
        followBTN.setImageResource(referredUser.getFollowing() ? R.drawable.ic_remove_new : R.drawable.ic_add_new);
    }

    @OnClick(R.id.follow_btn)
    void onFollowBtnClicked() {
        showProgress(true);
        // Chooses by the current state: a friend already followed gets an unfollow request, anyone
        // else a follow request.
        if (referredUser.getFollowing()) {
            unFollowUserProfile(referredUser.getUserId().getUserId());
        } else {
            followUserProfile(referredUser.getUserId().getUserId());
        }
    }

    @OnClick(R.id.user_name)
    void onFriendClicked() {
        // Name taps are handed to the listener given in bindViews.
        listener.showFriendProfile(referredUser);
    }

    public void showProgress(boolean show) {

        followBTN.setVisibility(show ? GONE : VISIBLE);
        // Clears the icon while loading. When done, it picks the icon from the current follow
        // state, so after a successful toggle the icon already reflects the flipped state.
        followBTN.setImageResource(show ? 0 : (referredUser.getFollowing() ? R.drawable.ic_remove_new : R.drawable.ic_add_new));
        progress.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onErrorResponse(FailedAPIResponse errorResponse) {
        // The follow state is left unchanged, so the button returns to its previous icon, and the
        // server's message is shown as a toast.
        Timber.e(errorResponse.getCause(), "UN/FOLLOW USER ERROR!!");
        showProgress(false);
        CustomAlertView.makeToast(getContext(), errorResponse.getMessage());
    }

    @Override
    public void onResponse(SuccessAPIResponse response) {
        // Invalidates the friend's profile, the signed-in user's profile and the friend's follow
        // status in ProfileRequests, since a follow change affects all three.
        ProfileRequests.invalidateUserProfile(referredUser.getUserId().getUserId());
        ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
        ProfileRequests.invalidateUserFollowStatus(referredUser.getUserId().getUserId());
        Timber.d("UN/FOLLOW USER SUCCESS");

        // The flip happens before showProgress(false), so the restored icon matches the new state.
        referredUser.setFollowing(!referredUser.getFollowing());
        showProgress(false);
    }

    /**
     * Creates a new ProfileRequests for each call; the result comes back through onResponse or
     * onErrorResponse above.
     */
    public void followUserProfile(long userId) {
        ProfileRequests profileRequests = new ProfileRequests();
        profileRequests.followUser(userId, this, this);
    }

    public void unFollowUserProfile(long userId) {
        ProfileRequests profileRequests = new ProfileRequests();
        profileRequests.unfollowUser(userId, this, this);
    }


    public interface ReferFriendBtnListener {
        void showFriendProfile(ReferredUser friend);
    }
}
