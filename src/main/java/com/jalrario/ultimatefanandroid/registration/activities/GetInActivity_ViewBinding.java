/*
 * Connects GetInActivity's fields and its have-an-account tap to the views of its layout, and
 * later undoes that. The constructor finds each view by id, stores it in the activity's fields,
 * and gives the have-an-account button a listener that calls onAlreadyHaveAccountClicked. unbind
 * clears the same fields and that listener, and it may run only once.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class GetInActivity_ViewBinding implements Unbinder {
  private GetInActivity target;

  private View haveAccountView;

  @UiThread
  public GetInActivity_ViewBinding(GetInActivity target) {
    // The window's decor view is the root of the search, so the layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetInActivity_ViewBinding(final GetInActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.have_an_account, "field 'haveAccount' and method 'onAlreadyHaveAccountClicked'");
    target.haveAccount = Utils.castView(view, R.id.have_an_account, "field 'haveAccount'", UFLButton.class);
    // Kept here only so unbind can remove the listener from this view.
    haveAccountView = view;
    // The debouncing listener drops rapid repeated taps, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAlreadyHaveAccountClicked();
      }
    });
    target.fbBTNBackgroung = Utils.findRequiredView(source, R.id.fb_btn_view_bg, "field 'fbBTNBackgroung'");
    target.signUpByEmailTxt = Utils.findRequiredView(source, R.id.sign_up_using_email_txt, "field 'signUpByEmailTxt'");
    target.terms = Utils.findRequiredView(source, R.id.terms, "field 'terms'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GetInActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.haveAccount = null;
    target.fbBTNBackgroung = null;
    target.signUpByEmailTxt = null;
    target.terms = null;

    // The listener holds the activity, so it is detached along with the view.
    haveAccountView.setOnClickListener(null);
    haveAccountView = null;
  }
}
