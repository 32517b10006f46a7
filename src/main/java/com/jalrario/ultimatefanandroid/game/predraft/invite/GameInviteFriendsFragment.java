/*
 * Shows the current user's mutual followers as invite rows for a party, plus a button that shares
 * an invite text through the system share sheet. Content and party arrive as fragment arguments
 * from newInstance and are read in initViews. initViews then builds the presenter, the list and
 * the refresh listener and starts the first load. The presenter drives the screen through the
 * GameInviteFriendsView methods here: refresh spinner, list versus empty message, and showing or
 * hiding the share button as the list scrolls.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrario.ultimatefanandroid.ButterKnifeBaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.game.privategames.InviteToGameUserRowVM;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendPresenter;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.List;

public class GameInviteFriendsFragment extends ButterKnifeBaseFragment implements ChangeableFragment, GameInviteFriendsView, SwipeRefreshLayout.OnRefreshListener
{

    public static final String TAG = GameInviteFriendsFragment.class.getSimpleName();

    /**
     * Argument keys that newInstance stores under and initViews reads back from for the two
     * parcelables.
     */
    private static final String INVITE_FRIEND_CONTENT = "INVITE_FRIEND_CONTENT";
    private static final String PARTY_TO_INVITE_AT = "PARTY_TO_INVITE_AT";
    @BindView(R.id.swipe_refresh)
            SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.mutual_followers_rv)
            RecyclerView mutualRV;
    @BindView(R.id.no_mutual)
            View noMutualErr;
    @BindView(R.id.btn_link_invite)
    UFLButton linkInviteBtn;
    private Context context;
    private GameInviteFriendsPresenter presenter;
    private InviteFriendPresenter.InviteFriendContent inviteFriendContent;
    private PartyExtended party;
    private GameInviteFriendsAdapter adapter;
    /**
     * Forwards each scroll delta to the presenter, which hides the share button on downward
     * scrolls; presenter is set before setupRV adds this listener.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            presenter.onScrolled(dx, dy);
        }
    };

    public static GameInviteFriendsFragment newInstance(InviteFriendPresenter.InviteFriendContent content, PartyExtended party)
    {
        GameInviteFriendsFragment fragment = new GameInviteFriendsFragment();
        Bundle args = new Bundle();
        args.putParcelable(INVITE_FRIEND_CONTENT, content);
        args.putParcelable(PARTY_TO_INVITE_AT, party);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_game_invite_friends;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState, Activity parentActivity)
    {
        // getMyContext returns this field, so it is null until initViews runs.
        this.context = parentActivity;

        this.inviteFriendContent = getArguments().getParcelable(INVITE_FRIEND_CONTENT);
        this.party = getArguments().getParcelable(PARTY_TO_INVITE_AT);

        // Created before setupRV and onRefresh, since the scroll listener and the first load both
        // call it.
        this.presenter = new GameInviteFriendsPresenter(this);

        setupRV();
        swipeRefresh.setOnRefreshListener(this);
        // Starts the first load without waiting for a swipe.
        presenter.onRefresh();
    }

    private void setupRV()
    {
        adapter = new GameInviteFriendsAdapter();
        adapter.setParty(party);
        mutualRV.setLayoutManager(new LinearLayoutManager(getMyContext(), LinearLayoutManager.VERTICAL, false));
        mutualRV.setAdapter(adapter);
        mutualRV.addOnScrollListener(scrollListener);
    }

    @Override
    public String getActionBarLabel()
    {
        return getString(R.string.label_invite_to_group);
    }

    @Override
    public void onRefresh()
    {
        presenter.onRefresh();
    }

    @OnClick(R.id.btn_link_invite)
    void shareLink()
    {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, inviteFriendContent.getTitle());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, inviteFriendContent.getText());
        startActivity(Intent.createChooser(sharingIntent, getMyContext().getString(R.string.share)));

        InviteFriendPresenter.trackInviteFriend(getMyContext());
    }

    @Override
    public void showRefreshing(boolean show)
    {
        swipeRefresh.setRefreshing(show);
    }

    @Override
    public void showInviteBtn(boolean show)
    {
        linkInviteBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads visibility from the view itself, so the presenter can skip toggling a button that is
     * already in the wanted state.
     */
    @Override
    public boolean isInviteBtnShown()
    {
        return linkInviteBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showMutualRV(boolean show)
    {
        mutualRV.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMutualErr(boolean show)
    {
        noMutualErr.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getMyContext()
    {
        return context;
    }

    /**
     * Reveals the list along with the data; the presenter handles the empty case by hiding the
     * list instead of calling this.
     */
    @Override
    public void showData(List<InviteToGameUserRowVM> data)
    {
        adapter.setData(data);
        showMutualRV(true);
    }
}
