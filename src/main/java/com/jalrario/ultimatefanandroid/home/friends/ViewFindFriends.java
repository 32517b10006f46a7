/*
 * Compound search-and-invite view that forwards search text, scrolling and pull-to-refresh to a
 * ReferFriendsPresenter, and shows the friends and suggestions it returns through a
 * ReferFriendsAdapter. A second presenter prepares the referral link behind the invite button and
 * supplies its share text. The button is shown only when the referral link is ready and the list
 * presenter has asked for it. showInviteBtn and onLinkReady apply the same two-flag check,
 * whichever callback arrives first.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferredUser;
import com.jalrario.ultimatefanandroid.core.ViewModels.BasicUserModelImpl;
import com.jalrario.ultimatefanandroid.events.OpenUserProfileEvent;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendPresenter;
import com.jalrario.ultimatefanandroid.home.invites.referFriends.ReferFriendsAdapter;
import com.jalrario.ultimatefanandroid.home.invites.referFriends.ReferFriendsPresenter;
import com.jalrario.ultimatefanandroid.home.invites.referFriends.ReferFriendsView;
import com.jalrario.ultimatefanandroid.home.presenters.FriendReferralPresenter;
import com.jalrario.ultimatefanandroid.home.ui.ReferFriendItemView;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Reusable search friends view
 */

public class ViewFindFriends extends ConstraintLayout implements TextWatcher, ReferFriendsView, ReferFriendItemView.ReferFriendBtnListener,
    SwipeRefreshLayout.OnRefreshListener, InviteFriendPresenter.InviteFriendView {

  private EditText search;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView friendsRV;
  private UFLButton inviteBTN;
  private ReferFriendsPresenter presenter;
  private ReferFriendsAdapter adapter;
  private View progress;
  private InviteFriendPresenter friendReferralPresenter;
  /**
   * Set once onLinkReady reports the referral link; until then the invite button stays hidden,
   * whatever the list presenter asks.
   */
  private boolean referralLinkReady;
  /**
   * The last visibility the presenter asked for the invite button; shown until it asks otherwise.
   */
  private boolean inviteBtnRequested = true;

  /**
   * Hands each scroll delta to the list presenter.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      presenter.onScrolled(dx, dy);
    }
  };

  public ViewFindFriends(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_find_friends_internal, this, true);
    search = (EditText) findViewById(R.id.friends_search);
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    friendsRV = (RecyclerView) findViewById(R.id.friends_rv);
    inviteBTN = (UFLButton) findViewById(R.id.btn_invite);
    progress = findViewById(R.id.progress);
    inviteBTN.setText(R.string.invite_via_link);


    search.addTextChangedListener(this);

    // The list presenter gets this view for its callbacks, and the adapter gets this view as the
    // listener for its row buttons.
    presenter = new ReferFriendsPresenter(this);
    adapter = new ReferFriendsAdapter(this);

    friendsRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    friendsRV.setAdapter(adapter);

    friendsRV.addOnScrollListener(scrollListener);

    swipeRefreshLayout.setOnRefreshListener(this);

    // Loading begins while the view is still being built, before the referral link can be ready,
    // which is why data arrival and link readiness are reconciled through the two flags.
    presenter.getFriendsAndSuggestions();
    friendReferralPresenter = new InviteFriendPresenter(new FriendReferralPresenter());
    friendReferralPresenter.setView(this);
    // The referral presenter reports back through onLinkReady or onLinkError.
    friendReferralPresenter.init(context);

    inviteBTN.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Builds a plain-text ACTION_SEND intent with the presenter's share title as subject and
        // its text as body, shows the system chooser, then records the invite for tracking.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, friendReferralPresenter.getShareText().getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, friendReferralPresenter.getShareText().getText());
        v.getContext().startActivity(Intent.createChooser(sendIntent, v.getContext().getString(R.string.share)));
        InviteFriendPresenter.trackInviteFriend(getContext());
      }
    });


  }


  @Override
  public void showProgressView(boolean show) {
    progress.setVisibility(show ? VISIBLE : GONE);
  }

  @Override
  public void showRefreshing(boolean show) {
    swipeRefreshLayout.setRefreshing(show);
  }

  @Override
  public void showInviteBtn(boolean show) {
    inviteBtnRequested = show;
    // For example, a request to show while the link is not ready hides the button but remembers
    // the request, and onLinkReady later makes it visible.
    inviteBTN.setVisibility(show && referralLinkReady ? VISIBLE : GONE);
  }

  @Override
  public boolean isInviteBtnShown() {
    // Reports the real visibility, which can be false even after a request to show while the link
    // is still pending.
    return inviteBTN.getVisibility() == VISIBLE;
  }

  @Override
  public void setData(List<ReferredUser> friends, List<ReferredUser> suggestions) {
    adapter.setData(friends, suggestions);
    // New data always asks for the invite button, which still appears only once the link is ready.
    showInviteBtn(true);
  }

  @Override
  public void setData(List<ReferredUser> friends) {
    adapter.setData(friends);
    showInviteBtn(true);
  }

  @Override
  public void showErrorMessage(String message) {
    // Guards the toast, which needs a context.
    if (getContext() != null) {
      CustomAlertView.makeToast(getContext(), message);
    }
  }


  @Override
  public void showFriendProfile(ReferredUser friend) {
    // Opening the profile is left to whichever subscriber handles the posted event on the default
    // bus.
    EventBus.getDefault().post(new OpenUserProfileEvent(new BasicUserModelImpl(friend)));
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Every edit passes the full current text to the presenter; the before and after hooks are
    // empty.
    presenter.onTextChanged(text);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

  }

  @Override
  public void afterTextChanged(Editable editable) {

  }

  @Override
  public void onRefresh() {
    presenter.onRefresh();
  }

  @Override
  public void onLinkReady() {
    referralLinkReady = true;
    // Applies the presenter's last request as soon as the link is ready, which covers data that
    // arrived before it.
    if (getContext() != null) {
      showInviteBtn(inviteBtnRequested);
    }
  }

  /**
   * The invite button stays hidden, as no link is ready.
   */
  @Override
  public void onLinkError(String message) {
    showErrorMessage(message);
  }
}
