// Stand-in for the flipview library (not served): a FrameLayout of cards showing one at a time;
// flipNext turns the shown card away about its horizontal axis and turns the next one in.
package jalrario.com.flipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FlipView extends FrameLayout {

    private static final long HALF_FLIP_MILLIS = 150;

    private int shownCard;

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a card. The first card is shown; later ones wait hidden.
     */
    public void addCard(View card) {
        card.setVisibility(getChildCount() == shownCard ? VISIBLE : GONE);
        addView(card);
    }

    /**
     * Shows the next card, wrapping round after the last. With fewer than two cards nothing
     * changes.
     */
    public void flipNext() {
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        final View outgoing = getChildAt(shownCard);
        shownCard = (shownCard + 1) % count;
        final View incoming = getChildAt(shownCard);

        outgoing.animate().cancel();
        incoming.animate().cancel();
        outgoing.setRotationX(0f);
        outgoing.animate().rotationX(90f).setDuration(HALF_FLIP_MILLIS).setListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                outgoing.animate().setListener(null);
                outgoing.setVisibility(GONE);
                outgoing.setRotationX(0f);
                if (cancelled) {
                    return;
                }
                incoming.setRotationX(-90f);
                incoming.setVisibility(VISIBLE);
                incoming.animate().rotationX(0f).setDuration(HALF_FLIP_MILLIS).setListener(null);
            }
        });
    }
}
