/*
 * Wires FindFriendsTipView's fields and click handlers to views found by id under a source view,
 * and undoes that wiring in unbind. Both clickable views get DebouncingOnClickListener wrappers
 * that forward to the target's onClose and onBtnTipClicked. unbind may run once; a second call
 * throws because target is already null.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class FindFriendsTipView_ViewBinding implements Unbinder {
  private FindFriendsTipView target;

  private View view2131362859;

  private View view2131362857;

  @UiThread
  public FindFriendsTipView_ViewBinding(FindFriendsTipView target) {
    // Uses the view itself as the search root, which matches FindFriendsTipView binding to this.
    this(target, target);
  }

  @UiThread
  public FindFriendsTipView_ViewBinding(final FindFriendsTipView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tip_title, "field 'tipTitle' and method 'onClose'");
    target.tipTitle = Utils.castView(view, R.id.tip_title, "field 'tipTitle'", TextView.class);
    // Kept so unbind can clear the listener even after the target's fields are nulled.
    view2131362859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose(clicked);
      }
    });
    target.tipDesc = Utils.findRequiredViewAsType(source, R.id.tip_desc, "field 'tipDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tip_btn_connect_with, "field 'tipBtn' and method 'onBtnTipClicked'");
    target.tipBtn = Utils.castView(view, R.id.tip_btn_connect_with, "field 'tipBtn'", UFLButton.class);
    view2131362857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnTipClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFriendsTipView target = this.target;
    // Target doubles as the bound flag, so clearing it first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitle = null;
    target.tipDesc = null;
    target.tipBtn = null;

    view2131362859.setOnClickListener(null);
    view2131362859 = null;
    view2131362857.setOnClickListener(null);
    view2131362857 = null;
  }
}
