/*
 * ButterKnife binder for NewCardPowerUpView that fills its progressBar and timer fields by view id
 * from a source view, and nulls them again on unbind.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;

public class NewCardPowerUpView_ViewBinding implements Unbinder {
  private NewCardPowerUpView target;

  @UiThread
  public NewCardPowerUpView_ViewBinding(NewCardPowerUpView target) {
    // With a single argument, the view itself is the source searched for the child ids.
    this(target, target);
  }

  @UiThread
  public NewCardPowerUpView_ViewBinding(NewCardPowerUpView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type,
    // naming the field in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.powerup_progress, "field 'progressBar'", ProgressBar.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.progress_timer, "field 'timer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardPowerUpView target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.timer = null;
  }
}
