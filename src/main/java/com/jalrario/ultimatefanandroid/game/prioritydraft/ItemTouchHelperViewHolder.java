/*
 * Callbacks a list row gets when a drag picks it up and when that drag ends.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
