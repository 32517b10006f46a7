// Stand-in for XRecyclerView's drag-and-swipe adapter contract (not served).
package com.jcodecraeer.xrecyclerview;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
