/*
 * Argument-free callback that an implementer uses to dismiss a dialog.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

public interface UFLDialogDismissListener {
    void dismissDialog();
}
