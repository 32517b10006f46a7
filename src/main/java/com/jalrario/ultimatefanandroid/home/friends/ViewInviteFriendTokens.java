/*
 * Builds a compound view that lists friend-invite rewards and offers a share button for inviting
 * friends. On inflation it wires an InviteFriendPresenter to itself, which prepares share content
 * in the background and calls back onLinkReady or onLinkError to swap the button's progress state.
 * In parallel it requests purchase prices and turns the friend-invite rewards into view models for
 * a RecyclerView adapter. Tapping the button opens a system share chooser with the presenter's
 * current title and text, then records the invite for analytics.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.party.FriendTokenReward;
import com.jalrario.ultimatefanandroid.core.Domain.party.PurchasesPrices;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.FriendReferralPresenter;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;
import java.util.List;

public class ViewInviteFriendTokens extends ConstraintLayout implements InviteFriendPresenter.InviteFriendView {

    private RecyclerView rewardsRv;

    private UFLButton inviteBtn;
    private View inviteBtnProgress;
    private TextView inviteBtnErrorMessage;

    private FriendsInviteRewardsAdapter rewardsAdapter;

    private InviteFriendPresenter friendReferralPresenter;
    private TextView resultsHeader;

    /**
     * Two-argument constructor that Android uses when inflating the view from XML; all setup
     * happens in init.
     */
    public ViewInviteFriendTokens(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Inflates the internal layout attached to this view as root, so the findViewById calls
        // below can only run after this line.
        LayoutInflater.from(context).inflate(R.layout.view_invite_friend_tokens_internal, this, true);

        inviteBtn = (UFLButton) findViewById(R.id.invite_firend_invite_btn);
        inviteBtnProgress = findViewById(R.id.invite_firend_invite_btn_progress);
        inviteBtnErrorMessage = (TextView) findViewById(R.id.invite_firend_invite_btn_error);

        rewardsRv = (RecyclerView) findViewById(R.id.invite_firend_rewards_list);
        resultsHeader = (TextView) findViewById(R.id.invite_firend_rewards_header);

        // The view is set before init because init starts the link subscription, whose callbacks
        // call onLinkReady or onLinkError on it.
        friendReferralPresenter = new InviteFriendPresenter(new FriendReferralPresenter());
        friendReferralPresenter.setView(this);
        friendReferralPresenter.init(context);

        rewardsAdapter = new FriendsInviteRewardsAdapter();
        rewardsRv.setLayoutManager(new LinearLayoutManager(context));
        rewardsRv.setAdapter(rewardsAdapter);
        resultsHeader.setText(R.string.rewards);

        PartyRequests partyRequests = new PartyRequests();
        // The rewards list fills in only when the prices arrive; until then the adapter has no
        // data, and a failed request leaves the list as it is.
        partyRequests.getPurchasesPrices(new ResponseListener<SuccessAPIResponseWithData<PurchasesPrices>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PurchasesPrices> response) {
                // Skips the update when getContext() returns null.
                if (getContext() != null) {
                    displayRewards(response.getData());
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {

            }
        });

        //Handle onClick of button
        inviteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Title goes to the subject extra and text to the body; both are read from the
                // presenter at click time, so they reflect the last content its subscriber stored.
                share.putExtra(Intent.EXTRA_SUBJECT, friendReferralPresenter.getShareText().getTitle());
                share.putExtra(Intent.EXTRA_TEXT, friendReferralPresenter.getShareText().getText());
                view.getContext().startActivity(Intent.createChooser(share, view.getContext().getString(R.string.share)));
                // Tracking runs right after the chooser is started, whether or not the user goes
                // on to share.
                InviteFriendPresenter.trackInviteFriend(getContext());
            }
        });
    }

    /**
     * Replaces the adapter's items and asks the list to redraw every row.
     */
    private void displayRewards(PurchasesPrices data) {
        rewardsAdapter.setData(createVMs(data));
        rewardsAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each friend-invite reward to one view model in the same order, so three rewards give
     * three rows; a null reward list gives an empty list rather than null, while data.getPrices()
     * is expected to be non-null.
     */
    private List<FriendInviteRewardVM> createVMs(PurchasesPrices data) {
        List<FriendInviteRewardVM> saveLists = new ArrayList<>();
        if(data.getPrices().getFriendInviteRewards() != null){
            for (int i = 0; i < data.getPrices().getFriendInviteRewards().size(); i++) {
                saveLists.add(new FriendInviteRewardVM(data.getPrices().getFriendInviteRewards().get(i)));
            }
        }
        return saveLists;
    }

    /**
     * Shows the invite button and hides its spinner once the share content is ready.
     */
    @Override
    public void onLinkReady() {
        if (getContext() != null) {
            inviteBtn.setVisibility(VISIBLE);
            inviteBtnProgress.setVisibility(GONE);
        }
    }

    /**
     * Swaps the progress indicator for the error message when no share content can be made.
     */
    @Override
    public void onLinkError(String message) {
        if (getContext() != null) {
            inviteBtnProgress.setVisibility(GONE);
            inviteBtnErrorMessage.setText(message);
            inviteBtnErrorMessage.setVisibility(VISIBLE);
        }
    }

}
