/*
 * Fills the pre-game fragment's five switch fields from views under a given root, and nulls them
 * when the bindings are released.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;

public class PreGamePrefsFragment_ViewBinding implements Unbinder {
  private PreGamePrefsFragment target;

  @UiThread
  public PreGamePrefsFragment_ViewBinding(PreGamePrefsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not a SwitchCompat, and uses
    // the quoted field name in the message.
    target.pref_favTeam = Utils.findRequiredViewAsType(source, R.id.push__favourite_team, "field 'pref_favTeam'", SwitchCompat.class);
    target.pref_liveDraft = Utils.findRequiredViewAsType(source, R.id.push_live_draft, "field 'pref_liveDraft'", SwitchCompat.class);
    target.pref_turnToPick = Utils.findRequiredViewAsType(source, R.id.push__your_turn_to_pick, "field 'pref_turnToPick'", SwitchCompat.class);
    target.pref_predraftSummary = Utils.findRequiredViewAsType(source, R.id.push__predraft_summary, "field 'pref_predraftSummary'", SwitchCompat.class);
    target.pref_kickOff = Utils.findRequiredViewAsType(source, R.id.push__kick_off, "field 'pref_kickOff'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreGamePrefsFragment target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind throws here rather
    // than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pref_favTeam = null;
    target.pref_liveDraft = null;
    target.pref_turnToPick = null;
    target.pref_predraftSummary = null;
    target.pref_kickOff = null;
  }
}
