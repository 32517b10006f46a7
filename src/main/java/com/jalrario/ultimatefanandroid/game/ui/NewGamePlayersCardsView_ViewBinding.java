/*
 * ButterKnife binder for NewGamePlayersCardsView that fills its two NewPlayerCard fields by view
 * id from a source view, and nulls them on unbind.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.NewPlayerCard;

public class NewGamePlayersCardsView_ViewBinding implements Unbinder {
  private NewGamePlayersCardsView target;

  @UiThread
  public NewGamePlayersCardsView_ViewBinding(NewGamePlayersCardsView target) {
    // With a single argument, the view itself is the source searched for both card ids.
    this(target, target);
  }

  @UiThread
  public NewGamePlayersCardsView_ViewBinding(NewGamePlayersCardsView target, View source) {
    this.target = target;

    // Throws if either id is missing or not a NewPlayerCard, naming the field in the message.
    target.playerCardLeft = Utils.findRequiredViewAsType(source, R.id.game_player_card_left, "field 'playerCardLeft'", NewPlayerCard.class);
    target.playerCardRight = Utils.findRequiredViewAsType(source, R.id.game_player_card_right, "field 'playerCardRight'", NewPlayerCard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGamePlayersCardsView target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerCardLeft = null;
    target.playerCardRight = null;
  }
}
