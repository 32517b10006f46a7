/*
 * Connects NewPlayerCard's annotated fields to the views in its inflated layout. The constructor
 * finds each required view by id, casts it to the field's type and stores it on the card, and
 * hooks the jersey's click to onPlayerJerseyClicked. unbind reverses all of this and may run only
 * once.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;

public class NewPlayerCard_ViewBinding implements Unbinder {
  private NewPlayerCard target;

  /**
   * Kept so that unbind can still remove the jersey click listener after the card's field has been
   * cleared.
   */
  private View playerJerseyView;

  @UiThread
  public NewPlayerCard_ViewBinding(NewPlayerCard target) {
    // The card is its own view source, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public NewPlayerCard_ViewBinding(final NewPlayerCard target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field from the quoted text, if the id
    // is missing from the layout.
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
    target.freeze = Utils.findRequiredViewAsType(source, R.id.freeze, "field 'freeze'", ImageView.class);
    target.playerTeamCrest = Utils.findRequiredViewAsType(source, R.id.team_crest, "field 'playerTeamCrest'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.player_jersey, "field 'playerJersey' and method 'onPlayerJerseyClicked'");
    target.playerJersey = Utils.castView(view, R.id.player_jersey, "field 'playerJersey'", ImageView.class);
    playerJerseyView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayerJerseyClicked();
      }
    });
    target.playerPoints = Utils.findRequiredViewAsType(source, R.id.player_points, "field 'playerPoints'", TextView.class);
    target.playerPointsLabel = Utils.findRequiredViewAsType(source, R.id.player_points_label, "field 'playerPointsLabel'", TextView.class);
    target.playerName = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'playerName'", TextView.class);
    target.playerPos = Utils.findRequiredViewAsType(source, R.id.player_pos, "field 'playerPos'", TextView.class);
    target.playerNumber = Utils.findRequiredViewAsType(source, R.id.player_number, "field 'playerNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPlayerCard target = this.target;
    // Clearing target before anything else makes a second unbind throw rather than null out the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.check = null;
    target.freeze = null;
    target.playerTeamCrest = null;
    target.playerJersey = null;
    target.playerPoints = null;
    target.playerPointsLabel = null;
    target.playerName = null;
    target.playerPos = null;
    target.playerNumber = null;

    playerJerseyView.setOnClickListener(null);
    playerJerseyView = null;
  }
}
