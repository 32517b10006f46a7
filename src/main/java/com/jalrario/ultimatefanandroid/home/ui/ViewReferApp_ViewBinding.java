/*
 * Fills ViewReferApp's @BindView fields by looking up each id in a source view, and sets them back
 * to null on unbind. The one-argument constructor uses the target as its own source.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;

public class ViewReferApp_ViewBinding implements Unbinder {
  private ViewReferApp target;

  @UiThread
  public ViewReferApp_ViewBinding(ViewReferApp target) {
    // The target is also the source, so each id is searched in the target's own view tree.
    this(target, target);
  }

  @UiThread
  public ViewReferApp_ViewBinding(ViewReferApp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view is not of the given class; the
    // quoted field name is used in that error message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.invite_referral_campaign_seek_bar, "field 'progressBar'", ProgressBar.class);
    target.progressThumb = Utils.findRequiredViewAsType(source, R.id.invite_referral_campaign_thumb, "field 'progressThumb'", TextView.class);
    target.milestoneFirst = Utils.findRequiredViewAsType(source, R.id.invite_friends_referral_1st_milestone, "field 'milestoneFirst'", TextView.class);
    target.milestoneSecond = Utils.findRequiredViewAsType(source, R.id.invite_friends_referral_2nd_milestone, "field 'milestoneSecond'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.invite_friends_referal_message, "field 'messageTv'", TextView.class);
    target.milestonLabelFirst = Utils.findRequiredViewAsType(source, R.id.invite_friends_referral_1st_milestone_label, "field 'milestonLabelFirst'", TextView.class);
    target.milestonLabelSecond = Utils.findRequiredViewAsType(source, R.id.invite_friends_referral_2nd_milestone_label, "field 'milestonLabelSecond'", TextView.class);
    target.downloadAppReward = Utils.findRequiredViewAsType(source, R.id.download_app_reward, "field 'downloadAppReward'", TextView.class);
    target.played10GamesReward = Utils.findRequiredViewAsType(source, R.id.play_10_games_reward, "field 'played10GamesReward'", TextView.class);
    target.coinsBoughtPercentage = Utils.findRequiredViewAsType(source, R.id.coins_bought_percentage, "field 'coinsBoughtPercentage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewReferApp target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the target drop its references to the bound child views.
    target.progressBar = null;
    target.progressThumb = null;
    target.milestoneFirst = null;
    target.milestoneSecond = null;
    target.messageTv = null;
    target.milestonLabelFirst = null;
    target.milestonLabelSecond = null;
    target.downloadAppReward = null;
    target.played10GamesReward = null;
    target.coinsBoughtPercentage = null;
  }
}
