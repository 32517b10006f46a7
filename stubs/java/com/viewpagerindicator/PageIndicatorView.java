// Stand-in for ViewPagerIndicator (not served as a jar or AAR): the part its indicators share,
// following a ViewPager's position and handing its page events on.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

abstract class PageIndicatorView extends View {

    /**
     * The theme's accent colour, or white when the theme has none.
     */
    final int accentColor;

    ViewPager viewPager;
    int currentPage;
    float pageOffset;

    private ViewPager.OnPageChangeListener externalListener;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
            if (externalListener != null) {
                externalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                currentPage = position;
                pageOffset = 0;
                invalidate();
            }
            if (externalListener != null) {
                externalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (externalListener != null) {
                externalListener.onPageScrollStateChanged(state);
            }
        }
    };

    PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedValue accent = new TypedValue();
        // The colour comes from the theme's colorAccent in this stub, while the library's
        // indicators take their colours from their own style attributes.
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        accentColor = found && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && accent.type <= TypedValue.TYPE_LAST_COLOR_INT ? accent.data : Color.WHITE;
    }

    /**
     * Follows the pager, whose adapter must already be set.
     */
    public void setViewPager(ViewPager view) {
        bind(view);
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        bind(view);
        view.setCurrentItem(initialPosition);
        currentPage = initialPosition;
        pageOffset = 0;
        invalidate();
    }

    /**
     * Receives the pager's page events after the indicator has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.externalListener = listener;
    }

    int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void bind(ViewPager view) {
        if (view == viewPager) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have an adapter instance.");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = view;
        // The indicator is added beside the pager's other listeners in this stub, while the
        // library installs itself with the pager's setOnPageChangeListener and so replaces the
        // listener set there.
        viewPager.addOnPageChangeListener(pageListener);
        currentPage = view.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }
}
