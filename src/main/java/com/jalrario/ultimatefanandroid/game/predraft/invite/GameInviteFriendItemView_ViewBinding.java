/*
 * Wires GameInviteFriendItemView's annotated fields to views found by id under a source view and
 * routes invite button clicks to its inviteBtn method; unbind undoes all of this.
 */
package com.jalrario.ultimatefanandroid.game.predraft.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

public class GameInviteFriendItemView_ViewBinding implements Unbinder {
  private GameInviteFriendItemView target;

  /**
   * Kept so unbind can detach the click listener set on it.
   */
  private View view2131362350;

  @UiThread
  public GameInviteFriendItemView_ViewBinding(GameInviteFriendItemView target) {
    // Searches the target's own children for the views.
    this(target, target);
  }

  @UiThread
  public GameInviteFriendItemView_ViewBinding(final GameInviteFriendItemView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.game_invite_user_avatar, "field 'userAvatar'", UFLAvatarView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_btn, "field 'inviteBTN' and method 'inviteBtn'");
    target.inviteBTN = view;
    view2131362350 = view;
    // Ignores taps that follow one another too quickly, before inviteBtn is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteBtn();
      }
    });
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameInviteFriendItemView target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.inviteBTN = null;
    target.progress = null;

    view2131362350.setOnClickListener(null);
    view2131362350 = null;
  }
}
