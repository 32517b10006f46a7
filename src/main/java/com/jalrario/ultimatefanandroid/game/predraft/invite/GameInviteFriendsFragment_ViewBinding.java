/*
 * Wires GameInviteFriendsFragment's annotated fields to views found by id under the fragment's
 * root view and sends share button taps to shareLink; unbind clears the fields and the listener.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class GameInviteFriendsFragment_ViewBinding implements Unbinder {
  private GameInviteFriendsFragment target;

  /**
   * Holds the share button view so unbind can remove its click listener.
   */
  private View view2131361982;

  @UiThread
  public GameInviteFriendsFragment_ViewBinding(final GameInviteFriendsFragment target,
      View source) {
    this.target = target;

    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.mutualRV = Utils.findRequiredViewAsType(source, R.id.mutual_followers_rv, "field 'mutualRV'", RecyclerView.class);
    target.noMutualErr = Utils.findRequiredView(source, R.id.no_mutual, "field 'noMutualErr'");
    view = Utils.findRequiredView(source, R.id.btn_link_invite, "field 'linkInviteBtn' and method 'shareLink'");
    // The button is first looked up as a plain view for the listener, then cast to UFLButton for
    // the field; the cast throws if the view is of another type.
    target.linkInviteBtn = Utils.castView(view, R.id.btn_link_invite, "field 'linkInviteBtn'", UFLButton.class);
    view2131361982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameInviteFriendsFragment target = this.target;
    // Unbinding twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.mutualRV = null;
    target.noMutualErr = null;
    target.linkInviteBtn = null;

    // Removing the listener drops the reference from the button back to the fragment.
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
  }
}
