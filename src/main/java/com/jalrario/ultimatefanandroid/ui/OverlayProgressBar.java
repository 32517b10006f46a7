/*
 * A translucent overlay with a progress bar, shown and hidden by animating its alpha. toggle
 * cancels any running animation and starts an emerge or a fade, and their shared listener sets the
 * view VISIBLE or GONE from the alpha it ends at. The getAlpha override reports 0 while the view
 * isn't visible, and setVisability and that listener both rely on this. findInViewTree finds an
 * overlay by its tag.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalrario.ultimatefanandroid.R;

import timber.log.Timber;

public class OverlayProgressBar extends RelativeLayout {

    private static final String TAG = "OverlayProgressBar";

    private ProgressBar progressBar;
    private ViewPropertyAnimator currentAnimation;

    private float animationStep = 1f;

    private Animator.AnimatorListener defaultListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animator) {
            Timber.d("onAnimationStart");
        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            Timber.d("onAnimationEnd");
            // An alpha at or below zero after a fade means hidden, so the view is set GONE and
            // stops taking layout space and clicks.
            final boolean visible = OverlayProgressBar.this.getAlpha() > 0f;
            OverlayProgressBar.this.setVisibility(visible ? VISIBLE : GONE);
        }

        @Override
        public void onAnimationCancel(final Animator animator) {
            Timber.d("onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(final Animator animator) {
            Timber.d("onAnimationRepeat");
        }
    };


    public OverlayProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_overlay_progressbar, this, true);
        progressBar = (ProgressBar) findViewById(R.id.view_overlay_progressbar_pb);

        setBackgroundColor(0x99000000);
        // findInViewTree searches for this tag.
        setTag(TAG);

        attachClickHandling();
        // Alpha starts at 1 when inflated visible and at 0 otherwise, so the first toggle animates
        // from the right value.
        setAlpha(getVisibility() == VISIBLE ? 1f : 0f);
    }

    // Consumes clicks so they don't reach the views underneath the overlay
    private void attachClickHandling() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

            }
        });
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void toggle(final boolean show){
        toggle(show, 500);
    }

    public void toggle(final boolean show, final long duration){
        // Cancelling first keeps a fade and an emerge from running against each other on the same
        // view.
        if (currentAnimation != null){
            currentAnimation.cancel();
        }

        if (show){
            currentAnimation = emerge(duration);
        } else {
            currentAnimation = fade(duration);
        }
    }

    private ViewPropertyAnimator fade(final long duration) {
        setVisability();
        return animate().alpha(-animationStep).setDuration(duration).setListener(defaultListener);
    }

    private ViewPropertyAnimator emerge(final long duration) {
        setVisability();
        return animate().alpha(animationStep).setDuration(duration).setListener(defaultListener);
    }


    private void setVisability() {
        // This is read before the view is made visible. While hidden, getAlpha returns 0, so a
        // hidden overlay emerges from transparent rather than from its last stored alpha.
        final float alpha = getAlpha();
        setVisibility(VISIBLE);
        setAlpha(alpha);
    }

    @Override
    public float getAlpha() {
        return getVisibility() == VISIBLE ? super.getAlpha() : 0f;
    }

    public static OverlayProgressBar findInViewTree(final View rootView) {
        View parentView = rootView;
        View overlay = null;

        // Searches each ancestor's whole subtree for the tag, climbing until a match is found or
        // the parent is no longer a View.
        while (parentView != null && overlay == null) {
            overlay = parentView.findViewWithTag(OverlayProgressBar.TAG);
            parentView = (parentView.getParent() instanceof View) ? ((View) parentView.getParent()) : null;
        }

        // Returns null when nothing carries the tag or when the tagged view is of another type.
        return (overlay instanceof OverlayProgressBar) ? (OverlayProgressBar) overlay : null;
    }
}
