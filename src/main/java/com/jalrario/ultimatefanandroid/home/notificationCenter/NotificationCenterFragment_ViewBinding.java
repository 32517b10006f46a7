/*
 * Binds the fragment's view fields to the views found under the given root and wires clicks on the
 * save button to onSavePrefsClicked, while unbind reverses all of it. Each lookup is required, so
 * a missing id or a view of the wrong type fails at binding time instead of leaving a null field.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import io.karim.MaterialTabs;

public class NotificationCenterFragment_ViewBinding implements Unbinder {
  private NotificationCenterFragment target;

  /**
   * Kept so that unbind can detach the click listener from the save button.
   */
  private View view2131362737;

  @UiThread
  public NotificationCenterFragment_ViewBinding(final NotificationCenterFragment target,
      View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", MaterialTabs.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'onSavePrefsClicked'");
    target.saveBtn = Utils.castView(view, R.id.save, "field 'saveBtn'", UFLButton.class);
    view2131362737 = view;
    // DebouncingOnClickListener drops clicks that come too soon after another, so rapid taps reach
    // onSavePrefsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePrefsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCenterFragment target = this.target;
    // A second unbind fails fast here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.progressBar = null;
    target.saveBtn = null;

    view2131362737.setOnClickListener(null);
    view2131362737 = null;
  }
}
