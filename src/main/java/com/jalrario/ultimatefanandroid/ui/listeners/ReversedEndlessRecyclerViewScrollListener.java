package com.jalrario.ultimatefanandroid.ui.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless loading for a list laid out in reverse, such as a chat where the newest item is at
 * position 0 at the bottom. Older items are asked for when the list is scrolled towards its top,
 * which is the end of the adapter. A trailing footer row, such as a loading indicator, is not
 * counted as an item.
 */
public abstract class ReversedEndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    /**
     * Returned by default from getFooterViewType: the adapter has no footer row.
     */
    private static final int NO_FOOTER_VIEW_TYPE = -1;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public ReversedEndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = getItemCountWithoutFooter(view);
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // A shorter list means it was reloaded, so counting starts again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }

        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && totalItemCount > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    private int getItemCountWithoutFooter(RecyclerView view) {
        int itemCount = layoutManager.getItemCount();
        int footerViewType = getFooterViewType(NO_FOOTER_VIEW_TYPE);
        RecyclerView.Adapter adapter = view.getAdapter();
        if (footerViewType != NO_FOOTER_VIEW_TYPE && adapter != null && itemCount > 0
                && adapter.getItemViewType(itemCount - 1) == footerViewType) {
            return itemCount - 1;
        }
        return itemCount;
    }

    /**
     * The view type of a footer row at the end of the adapter, or the given default when there is
     * none.
     */
    public int getFooterViewType(int defaultNoFooterViewType) {
        return defaultNoFooterViewType;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
