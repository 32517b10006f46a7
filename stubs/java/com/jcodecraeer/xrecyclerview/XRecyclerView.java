// Stand-in for XRecyclerView (not served): a RecyclerView with pull-to-refresh and load-more whose
// indicators are item decorations (text above the first row / below the last), adapter unwrapped.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int INDICATOR_HEIGHT_DP = 48;
    private static final int DEFAULT_TEXT_COLOR = Color.GRAY;

    private final int indicatorHeight;
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable invalidateIndicators = new Runnable() {
        @Override
        public void run() {
            refreshIndicators();
        }
    };

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY;
    private float pullDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                INDICATOR_HEIGHT_DP, getResources().getDisplayMetrics()));
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{headerPaint, footerPaint}) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(DEFAULT_TEXT_COLOR);
        }
        addItemDecoration(new IndicatorDecoration());
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        if (!enabled && pullDistance > 0) {
            pullDistance = 0;
            refreshIndicators();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled && loadingMore) {
            loadingMore = false;
            refreshIndicators();
        }
    }

    /**
     * Accepted for every style; the stand-in always shows the loading state as a text line.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadMoreFooterTxtColor(int color) {
        footerPaint.setColor(color);
        refreshIndicators();
    }

    /**
     * Ends the refresh that a pull started.
     */
    public void refreshComplete() {
        refreshing = false;
        refreshIndicators();
    }

    /**
     * Ends the load that reaching the end started.
     */
    public void loadMoreComplete() {
        loadingMore = false;
        refreshIndicators();
    }

    /**
     * While true, reaching the end loads nothing and the footer says so.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        refreshIndicators();
    }

    /**
     * Follows the finger without taking events from the list: a downward drag while the list is
     * at its top pulls the header open, and letting go with the header fully open refreshes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    pullDistance = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getY() - lastY;
                    lastY = event.getY();
                    if (pullDistance > 0 || (dy > 0 && !canScrollVertically(-1))) {
                        pullDistance = Math.max(0, pullDistance + dy);
                        refreshIndicators();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean release = event.getActionMasked() == MotionEvent.ACTION_UP
                            && headerHeight() >= indicatorHeight;
                    if (pullDistance > 0) {
                        pullDistance = 0;
                        refreshIndicators();
                    }
                    if (release) {
                        refreshing = true;
                        refreshIndicators();
                        loadingListener.onRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * When scrolling stops with the last row on screen, the next page is asked for.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshing || noMore) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        int lastShown = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            lastShown = Math.max(lastShown, getChildAdapterPosition(getChildAt(i)));
        }
        if (lastShown == adapter.getItemCount() - 1) {
            loadingMore = true;
            refreshIndicators();
            loadingListener.onLoadMore();
        }
    }

    private int headerHeight() {
        if (refreshing) {
            return indicatorHeight;
        }
        // Half the finger's travel, as a pull meets resistance.
        return (int) Math.min(pullDistance / 2, indicatorHeight);
    }

    private int footerHeight() {
        return (loadingMore || noMore) ? indicatorHeight : 0;
    }

    private void refreshIndicators() {
        if (isComputingLayout()) {
            removeCallbacks(invalidateIndicators);
            post(invalidateIndicators);
        } else {
            invalidateItemDecorations();
        }
    }

    /**
     * The real XRecyclerView adds its header and footer as extra rows through a wrapping adapter.
     * Here the indicators take no adapter position: they are only offsets above row 0 and below
     * the last row, so they show only while those rows are laid out.
     */
    private final class IndicatorDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == NO_POSITION) {
                return;
            }
            if (position == 0) {
                outRect.top = headerHeight();
            }
            if (position == state.getItemCount() - 1) {
                outRect.bottom = footerHeight();
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
            int header = headerHeight();
            int footer = footerHeight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == 0 && header > 0) {
                    String text = refreshing ? "Refreshing..."
                            : header >= indicatorHeight ? "Release to refresh" : "Pull to refresh";
                    drawLabel(canvas, text, headerPaint, child.getTop() - header, child.getTop());
                }
                if (position == state.getItemCount() - 1 && footer > 0) {
                    drawLabel(canvas, loadingMore ? "Loading..." : "No more", footerPaint,
                            child.getBottom(), child.getBottom() + footer);
                }
            }
        }

        private void drawLabel(Canvas canvas, String text, Paint paint, int top, int bottom) {
            float y = (top + bottom) / 2f - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }
}
