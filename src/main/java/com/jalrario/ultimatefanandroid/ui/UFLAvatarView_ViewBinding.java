/*
 * Binds UFLAvatarView's annotated fields and its click handler to views found under a source view,
 * and clears them again on unbind. The avatar image is required and gets a debouncing click
 * listener that calls onUserClick. The crest and badge views are looked up as optional, so they
 * may be left null. unbind nulls every field and removes the listener, and it can run only once.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrario.ultimatefanandroid.R;

public class UFLAvatarView_ViewBinding implements Unbinder {
  private UFLAvatarView target;

  private View view2131362899;

  @UiThread
  public UFLAvatarView_ViewBinding(UFLAvatarView target) {
    // With one argument the bindings are looked up in the target's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public UFLAvatarView_ViewBinding(final UFLAvatarView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given field and method description if the avatar id is not
    // found.
    view = Utils.findRequiredView(source, R.id.user_avatar_img, "field 'avatar' and method 'onUserClick'");
    target.avatar = Utils.castView(view, R.id.user_avatar_img, "field 'avatar'", RoundedImageView.class);
    // The avatar view is kept so that unbind can remove its click listener.
    view2131362899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
    target.favTeamCrest = Utils.findOptionalViewAsType(source, R.id.user_avatar_fav_team, "field 'favTeamCrest'", ImageView.class);
    target.diamondClubBadge = source.findViewById(R.id.user_diamond_club_badge);
    target.verifiedUserBadge = source.findViewById(R.id.user_verified_account_badge);
    target.lastWeekBadgeIv = Utils.findOptionalViewAsType(source, R.id.user_last_week_badge, "field 'lastWeekBadgeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UFLAvatarView target = this.target;
    // A second unbind finds target already null and throws, so the bindings are released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.favTeamCrest = null;
    target.diamondClubBadge = null;
    target.verifiedUserBadge = null;
    target.lastWeekBadgeIv = null;

    view2131362899.setOnClickListener(null);
    view2131362899 = null;
  }
}
