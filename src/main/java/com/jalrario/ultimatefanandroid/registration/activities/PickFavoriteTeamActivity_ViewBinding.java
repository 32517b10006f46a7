/*
 * Binds the five view fields of PickFavoriteTeamActivity to views found by id under a root view,
 * and clears them again in unbind. Each lookup goes through ButterKnife's required-view helpers,
 * which throw when a view is missing or of another type.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import io.karim.MaterialTabs;

public class PickFavoriteTeamActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private PickFavoriteTeamActivity target;

  @UiThread
  public PickFavoriteTeamActivity_ViewBinding(PickFavoriteTeamActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickFavoriteTeamActivity_ViewBinding(PickFavoriteTeamActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'toolbar'", Toolbar.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.signup_pick_btn, "field 'btnNext'", UFLButton.class);
    // The container is bound as a plain View, so no type check applies.
    target.btnContainer = Utils.findRequiredView(source, R.id.signup_pick_btn_container, "field 'btnContainer'");
    target.tabsView = Utils.findRequiredViewAsType(source, R.id.signup_pick_tabs, "field 'tabsView'", MaterialTabs.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.signup_pick_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickFavoriteTeamActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released while the activity object lives on.
    target.toolbar = null;
    target.btnNext = null;
    target.btnContainer = null;
    target.tabsView = null;
    target.viewPager = null;
  }
}
