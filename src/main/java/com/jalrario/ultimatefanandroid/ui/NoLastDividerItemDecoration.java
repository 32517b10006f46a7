/*
 * Draws a divider under each attached RecyclerView child except the last, painted with the
 * drawable given to setDrawable. It replaces the base class's drawing entirely.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoLastDividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    private Drawable divider;

    public NoLastDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // The loop stops at childCount - 2: with 5 attached children, dividers go under children 0
        // to 3, and with 0 or 1 children nothing is drawn.
        final int childCount = parent.getChildCount();
        // no divider after the last child
        for (int i = 0; i <= (childCount - 2); i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts below the child's bottom margin and spans the list's width
            // inside its left and right padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
        super.setDrawable(drawable);
        // The copy kept here is what onDraw paints with, since the base class keeps its own
        // drawable private.
        this.divider = drawable;
    }
}
