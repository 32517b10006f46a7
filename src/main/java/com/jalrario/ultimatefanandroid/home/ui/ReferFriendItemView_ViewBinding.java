/*
 * Wires a ReferFriendItemView to its layout. The constructor looks up each required child by id,
 * fills the avatar, name, follow button and progress fields, and attaches debounced click
 * listeners that call onFollowBtnClicked and onFriendClicked. The two clicked views are kept in
 * fields so unbind() can detach their listeners. unbind() then nulls every reference and may
 * succeed only once per binding.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

public class ReferFriendItemView_ViewBinding implements Unbinder {
  private ReferFriendItemView target;

  private View view2131362222;

  private View view2131362899;

  @UiThread
  public ReferFriendItemView_ViewBinding(ReferFriendItemView target) {
    // Uses the item view itself as the root searched for child views.
    this(target, target);
  }

  @UiThread
  public ReferFriendItemView_ViewBinding(final ReferFriendItemView target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", UFLAvatarView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // One lookup serves both the followBTN field and its click handler. The description names
    // both, so a missing id reports every binding that failed.
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBTN' and method 'onFollowBtnClicked'");
    target.followBTN = Utils.castView(view, R.id.follow_btn, "field 'followBTN'", ImageView.class);
    view2131362222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowBtnClicked();
      }
    });
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // The name's click handler; the view is kept for unbind().
    view = Utils.findRequiredView(source, R.id.user_name, "method 'onFriendClicked'");
    view2131362899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferFriendItemView target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.followBTN = null;
    target.progress = null;

    // Removing the listeners lets the views drop the anonymous handlers that reference target.
    view2131362222.setOnClickListener(null);
    view2131362222 = null;
    view2131362899.setOnClickListener(null);
    view2131362899 = null;
  }
}
