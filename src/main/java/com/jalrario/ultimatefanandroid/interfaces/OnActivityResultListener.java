package com.jalrario.ultimatefanandroid.interfaces;

import android.content.Intent;

/**
 * Returning false leaves the result for other handlers to process.
 */
public interface OnActivityResultListener {

    /**
     * @return True if request is handled by the listener
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
