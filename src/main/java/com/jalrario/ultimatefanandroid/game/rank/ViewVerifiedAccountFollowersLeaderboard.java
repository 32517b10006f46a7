/*
 * Shows a card with a ranked list of a verified account's followers, plus a header with the
 * account's avatar, name and follower count. The constructor inflates the layout, wires a
 * RecyclerView to a GlobalGameRankAdapter, and creates a
 * VerifiedAccountFollowersLeaderboardPresenter bound to this view. Callers start loading with
 * init(clubPartyId, pickPartyId) and forward match updates through onMatchObjectChanged. The
 * presenter calls back through the view interface methods to toggle progress, fill the list and
 * header, and show errors. Scrolling near the list's end asks the presenter for the next page.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;
import com.jalrario.ultimatefanandroid.ui.listeners.EndlessRecyclerViewScrollListener;

import java.util.List;

class ViewVerifiedAccountFollowersLeaderboard extends FrameLayout implements VerifiedAccountFollowersLeaderboardPresenter.VerifiedAccountFollowersLeaderboardView {

    private RecyclerView leaderboardRv;
    private GlobalGameRankAdapter leaderboardAdapter;
    private VerifiedAccountFollowersLeaderboardPresenter presenter;
    private View progressContainer;

    private UFLAvatarView userAvatar;
    private TextView userName;
    private TextView leaderboardHeaderFollowersAmount;
    private TextView leaderboardHeaderScoreLabel;

    public ViewVerifiedAccountFollowersLeaderboard(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the card once per instance: background, inflated children, list wiring and presenter.
     */
    private void init(Context context){
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, R.drawable.general_card_background));

        // Attaching to this (last argument true) makes the inflated views children of this
        // FrameLayout, so the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_verified_account_followers_game_rank_internal,this,true);

        leaderboardRv = (RecyclerView) findViewById(R.id.verified_account_rank_list);
        userAvatar = (UFLAvatarView) findViewById(R.id.verified_account_rank_header_avatar);
        userName = (TextView) findViewById(R.id.verified_account_rank_header_user_name);
        progressContainer = findViewById(R.id.verified_account_rank_progress);

        leaderboardHeaderFollowersAmount = (TextView) findViewById(R.id.coins_leaderboards_header_fans);
        leaderboardHeaderScoreLabel = (TextView) findViewById(R.id.coins_leaderboards_user_rank_points_header);

        leaderboardAdapter = new GlobalGameRankAdapter();
        leaderboardRv.setLayoutManager(new LinearLayoutManager(context));
        leaderboardRv.setAdapter(leaderboardAdapter);
        // Paging is driven by scrolling: the listener reports a page number and the presenter
        // decides what to fetch for it.
        leaderboardRv.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) leaderboardRv.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // The presenter field is read only when the callback runs, so assigning it after
                // the listener is registered still works if no scroll event arrives before init
                // finishes.
                presenter.onLoadMore(page);
            }
        });

        leaderboardHeaderScoreLabel.setText(R.string.title_score);

        // The presenter is bound to this view before any public init call, so its callbacks always
        // have a target.
        presenter = new VerifiedAccountFollowersLeaderboardPresenter();
        presenter.setView(this);

    }

    /**
     * Entry point for loading data; the two ids are passed unchanged to the presenter.
     */
    public void init(long clubPartyId, long pickPartyId){
        presenter.init(clubPartyId,pickPartyId);
    }

    @Override
    public void showProgress(boolean show) {
        // Each UI callback checks getContext() first and skips the update when it returns null.
        if(getContext() != null) {
            progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFollowersRankChanged(List<GlobalGameRankVM> rankInfo, MatchVM matchObject) {
        // The whole data set is replaced, and notifyDataSetChanged then rebinds every visible row.
        this.leaderboardAdapter.setData(rankInfo,true,false, matchObject);
        this.leaderboardAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProfileInfo(ProfileREST profileInfo) {
        if(getContext() != null) {
            this.userAvatar.setUser(profileInfo);
            this.userName.setText(profileInfo.getDisplayName());
        }
    }

    @Override
    public void showFollowersAmount(int amount) {
        if(getContext() != null) {
            // The count fills the followers_formatter string resource, so the wording and number
            // format come from that resource.
            this.leaderboardHeaderFollowersAmount.setText(getResources().getString(R.string.followers_formatter,amount));
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if(getContext() != null) {
            CustomAlertView.makeToast(getContext(), message);
        }
    }

    /**
     * Match changes go straight to the presenter, which may then call onFollowersRankChanged with
     * the new MatchVM.
     */
    public void onMatchObjectChanged(Match match){
        presenter.onMatchObjectChanged(match);

    }
}
