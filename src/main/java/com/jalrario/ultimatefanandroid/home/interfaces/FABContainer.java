package com.jalrario.ultimatefanandroid.home.interfaces;

import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * Interface for FABHolders in order to setup a new onClick.
 */

public interface FABContainer {

    void setFABOnClickListener(View.OnClickListener onClickListener);

    void setFABIcon(@DrawableRes int drawableResId);

    /**
     * Pass true to show the floating action button, false to hide it.
     */
    void showFAB(boolean show);
}
