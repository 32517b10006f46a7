/*
 * Base class for presenters that fill a FlipView. It keeps the view given to the constructor, and
 * init hands the context to the subclass's inflateViews to build the content.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import android.content.Context;

import jalrario.com.flipview.FlipView;

public abstract class FlipViewPresenter {

    protected final FlipView flipView;

    public FlipViewPresenter(FlipView flipView) {
        this.flipView = flipView;
    }

    public void init(Context context) {
        inflateViews(context);
    }

    protected abstract void inflateViews(Context context);

}
