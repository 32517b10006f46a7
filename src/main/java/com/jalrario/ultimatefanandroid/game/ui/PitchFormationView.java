/*
 * Places one footballer view per formation entry on a pitch, using coordinates given as fractions
 * of the pitch size. displayFormation inflates the views hidden and then waits for the next global
 * layout, because placing them needs measured sizes. A one-shot layout listener removes itself,
 * translates each view into place, clamps it against the bottom and right edges, and makes it
 * visible. globalLayoutListenerAdded marks a pending placement, so repeated setFormation calls
 * register only one listener, and a detach or attach drops or re-adds it.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FormationFootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PitchFormationVM;

public class PitchFormationView extends FrameLayout {

    private ViewGroup footballersContainer;

    /**
     * True from when a placement is requested until the layout listener runs; kept through a
     * detach so the listener is re-added on attach.
     */
    private boolean globalLayoutListenerAdded = false;

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists from API 16; older versions use the earlier
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayout);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayout);
            }
            globalLayoutListenerAdded = false;
            if (getContext() != null) {
                adjustPositions();
            }
        }
    };

    /**
     * Parallel arrays: entry i of footballerInfos gives the pitch position for the view at
     * footballerViews[i].
     */
    private View[] footballerViews;
    private FormationFootballerVM[] footballerInfos;


    public PitchFormationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_pitch_formation_internal, this, true);
        footballersContainer = (ViewGroup) findViewById(R.id.pitch_formation_footballers_container);

    }

    public void setFormation(PitchFormationVM data) {
        displayFormation(data);
    }

    private void displayFormation(PitchFormationVM data) {
        // Clears the previous formation so each call shows only the new footballers.
        footballersContainer.removeAllViews();

        footballerViews = new View[data.getFootballersFormation().length];
        footballerInfos = new FormationFootballerVM[data.getFootballersFormation().length];
        for (int i = 0; i < data.getFootballersFormation().length; i++) {
            FormationFootballerVM item = data.getFootballersFormation()[i];
            FootballerFormationView view
                    = (FootballerFormationView) LayoutInflater.from(getContext()).inflate(R.layout.view_formation_footballer, this, false);
            // INVISIBLE rather than GONE, so the view is still measured but is not seen at its
            // unpositioned spot before adjustPositions moves it.
            view.setVisibility(INVISIBLE);
            view.setFootballerFormation(item);

            footballerViews[i] = view;
            footballerInfos[i] = item;
            footballersContainer.addView(view);
        }

        // A pending listener already covers the new views, because adjustPositions reads the
        // arrays as they are when layout happens.
        if (!globalLayoutListenerAdded) {
            globalLayoutListenerAdded = true;
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayout);
        }
    }

    private void adjustPositions() {
        for (int i = 0; i < footballerViews.length; i++) {
            float xPosition = getXPosition(footballerInfos[i].getFootballerFormationPosition().getPitchPositionX(), footballerViews[i].getMeasuredWidth());
            footballerViews[i].setTranslationX(xPosition);
            footballerViews[i].setTranslationY(getYPosition(footballerInfos[i].getFootballerFormationPosition().getPitchPositionY(), footballerViews[i].getMeasuredHeight()));
            footballerViews[i].setVisibility(VISIBLE);
        }
    }

    // Keeps the view inside the bottom edge of the pitch
    private float getYPosition(float relative, int viewHeight) {
        // Example: pitch height 1000, relative 0.95, view height 100 gives 950 with an end of
        // 1050, which passes the edge by 50, so 900 is returned.
        float result = getMeasuredHeight() * relative;
        float end = viewHeight + result;
        return result + (end > getMeasuredHeight() ? getMeasuredHeight() - end : 0);
    }

    // Centers the view horizontally, keeping it inside the right edge of the pitch
    private float getXPosition(float relative, int viewWidth) {
        // Example: pitch width 400, relative 0.5, view width 60 gives 200 − 30 = 170 with an end
        // of 230, which fits, so 170 is returned; the half width uses integer division.
        float result = getMeasuredWidth() * relative - (viewWidth / 2);
        float end = viewWidth + result;
        return result + (end > getMeasuredWidth() ? getMeasuredWidth() - end : 0);
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-registers a placement that was still pending when the view was detached.
        if (globalLayoutListenerAdded) {
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayout);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending listener while detached but keeps the flag set, so
        // onAttachedToWindow adds it again.
        if (globalLayoutListenerAdded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayout);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayout);
            }
        }
    }
}
