/*
 * Assigns the three switch fields of the other-preferences fragment from a root view, and sets
 * them back to null on unbind.
 */
package com.jalrario.ultimatefanandroid.home.notificationCenter.pager.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;

public class OtherPrefsFragment_ViewBinding implements Unbinder {
  private OtherPrefsFragment target;

  @UiThread
  public OtherPrefsFragment_ViewBinding(OtherPrefsFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a SwitchCompat, makes the lookup throw, with the field
    // named from the quoted text.
    target.pref_newChatMsg = Utils.findRequiredViewAsType(source, R.id.push__new_chat_msg, "field 'pref_newChatMsg'", SwitchCompat.class);
    target.pref_newFollower = Utils.findRequiredViewAsType(source, R.id.push__new_follower, "field 'pref_newFollower'", SwitchCompat.class);
    target.pref_rewardedContest = Utils.findRequiredViewAsType(source, R.id.push__rewarded_contest, "field 'pref_rewardedContest'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPrefsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so calling unbind twice throws instead of silently
    // repeating.
    this.target = null;

    target.pref_newChatMsg = null;
    target.pref_newFollower = null;
    target.pref_rewardedContest = null;
  }
}
