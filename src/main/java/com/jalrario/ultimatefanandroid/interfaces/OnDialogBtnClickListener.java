/*
 * Callback for a dialog button press, carrying two ints and an optional Intent.
 */
package com.jalrario.ultimatefanandroid.interfaces;

import android.content.Intent;

public interface OnDialogBtnClickListener {
    void onDialogBtnClicked(int cancel, int index, Intent data);
}
