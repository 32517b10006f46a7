/*
 * Renders one row of the private-game invite list (avatar, display name, invite button and
 * progress indicator) and sends that row's invite request itself. bind must run before any click,
 * because the click handler builds its request body from the row model and party stored there. A
 * tap hides the button and shows progress. The request reports back to this view as both success
 * and error listener; each callback updates the row's invited flag, then calls showProgress(false)
 * so the button's look is derived again from that flag.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.game.privategames.InviteToGameUserRowVM;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import timber.log.Timber;

public class GameInviteFriendItemView extends LinearLayout implements ResponseListener<SuccessAPIResponse>, ErrorResponseListener
{

    @BindView(R.id.game_invite_user_avatar)
    UFLAvatarView userAvatar;
    @BindView(R.id.user_name)
            TextView userName;
    @BindView(R.id.invite_btn)
    View inviteBTN;
    @BindView(R.id.progress)
            View progress;
    /**
     * Row model whose invited flag drives the button's alpha and enabled state; set by bind and
     * written by the response callbacks.
     */
    private InviteToGameUserRowVM mutualFollower;
    private PartyExtended party;

    public GameInviteFriendItemView(Context context)
    {
        super(context);
        init(context);
    }

    public GameInviteFriendItemView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which ButterKnife.bind then searches to fill the annotated fields.
        LayoutInflater.from(context).inflate(R.layout.item_game_friend_invite_view, this, true);
        ButterKnife.bind(this);
    }


    public void bind(InviteToGameUserRowVM vm, PartyExtended party)
    {
        mutualFollower = vm;
        this.party = party;

        userAvatar.setUser(vm.getProfile());
        userName.setText(vm.getProfile().getDisplayName());

        // An invited user gets a half-transparent, disabled button; otherwise it is opaque and
        // clickable.
        if (vm.isInvited())
        {
            inviteBTN.setAlpha((float) 0.5);
        }
        else
        {
            inviteBTN.setAlpha(1f);
        }

        inviteBTN.setEnabled(!vm.isInvited());
    }

    /**
     * While showing, the button is fully transparent; on hiding, alpha returns to 0.5 or 1 by the
     * invited flag. The enabled state follows the flag in both cases, so an uninvited row stays
     * enabled while progress shows.
     */
    public void showProgress(boolean show)
    {
        progress.setVisibility(show ? VISIBLE : GONE);

        if (!show)
        {
            if (mutualFollower.isInvited())
            {
                inviteBTN.setAlpha((float) 0.5);
            }
            else
            {
                inviteBTN.setAlpha(1f);
            }
        }
        else
            inviteBTN.setAlpha(0f);

        inviteBTN.setEnabled(!mutualFollower.isInvited());
    }

    @OnClick(R.id.invite_btn)
    void inviteBtn()
    {
        showProgress(true);
        // Comes after showProgress(true), which would otherwise leave an uninvited row enabled and
        // allow a second request.
        inviteBTN.setEnabled(false);
        ProfileRequests profileRequests = new ProfileRequests();
        profileRequests.inviteForPrivateGame(buildBody(), this, this);
    }

    @Override
    public void onResponse(SuccessAPIResponse response)
    {
        Timber.d("GAME INVITING USER SUCCESS");
        mutualFollower.setInvited(true);
        showProgress(false);
        Analytics.DEFAULT.track("Private_Game_Invite_IA_Sent");
    }

    @Override
    public void onErrorResponse(FailedAPIResponse response)
    {
        Timber.e(response.getCause(), "GAME INVITING USER ERROR!!");
        // Clearing the flag makes the following showProgress(false) restore an opaque, enabled
        // button so the user can try again.
        mutualFollower.setInvited(false);
        showProgress(false);
        CustomAlertView.makeToast(getContext(), response.getMessage());
    }

    private JsonObject buildBody()
    {
        JsonObject jsonObject = new JsonObject();
        // admin is the party's admin user id as a string, guest is this row user's id and party is
        // the party id.
        jsonObject.addProperty("admin", String.valueOf(party.getParty().getAdminUserId()));
        jsonObject.addProperty("guest", mutualFollower.getProfile().getUserId().getUserId().toString());
        jsonObject.addProperty("party", party.getParty().getId());

        return jsonObject;
    }
}
