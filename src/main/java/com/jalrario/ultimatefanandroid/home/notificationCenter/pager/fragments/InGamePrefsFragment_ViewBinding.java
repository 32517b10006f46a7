/*
 * Wires the in-game fragment's five switch fields to views found under a given root view, and
 * clears them again when the bindings are released.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;

public class InGamePrefsFragment_ViewBinding implements Unbinder {
  private InGamePrefsFragment target;

  @UiThread
  public InGamePrefsFragment_ViewBinding(InGamePrefsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a SwitchCompat; the
    // quoted field name goes into that error message.
    target.pref_frozenPlayer = Utils.findRequiredViewAsType(source, R.id.push__frozen_player, "field 'pref_frozenPlayer'", SwitchCompat.class);
    target.pref_goal = Utils.findRequiredViewAsType(source, R.id.push__goal, "field 'pref_goal'", SwitchCompat.class);
    target.pref_redCard = Utils.findRequiredViewAsType(source, R.id.push__red_card, "field 'pref_redCard'", SwitchCompat.class);
    target.pref_penalty = Utils.findRequiredViewAsType(source, R.id.push__penalty, "field 'pref_penalty'", SwitchCompat.class);
    target.pref_fullTime = Utils.findRequiredViewAsType(source, R.id.push__full_time, "field 'pref_fullTime'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InGamePrefsFragment target = this.target;
    // Unbinding clears target first, so a second call throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pref_frozenPlayer = null;
    target.pref_goal = null;
    target.pref_redCard = null;
    target.pref_penalty = null;
    target.pref_fullTime = null;
  }
}
