/*
 * A frame that switches an XRecyclerView between loading, empty and content states. init inflates
 * the progress and empty views. addRecyclerView then slots the list in behind them and
 * re-evaluates the state on every adapter onChanged, hiding the progress and showing either the
 * list or the empty view. setEmptyViewMessage sets which of two modes the empty view runs in: the
 * whole empty container, or just the hint text.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrario.ultimatefanandroid.R;

public class StatefulDataListWrapper extends FrameLayout implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View progress;
    private View emptyView;
    private TextView emptyViewHint;
    private TextView closeEmptyView;

    /**
     * Stays false until setEmptyViewMessage says otherwise, so by default only the hint text is
     * toggled.
     */
    private boolean isShowAsFullHintMsg;

    public StatefulDataListWrapper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.stateful_list_view_internal, this, true);
        progress = findViewById(R.id.stateful_list_progress);
        emptyView = findViewById(R.id.empty_view);
        emptyViewHint = (TextView) findViewById(R.id.stateful_list_empty_view);
        closeEmptyView = (TextView) findViewById(R.id.close_no_games_hint);
        closeEmptyView.setOnClickListener(this);
    }

    public void addRecyclerView(final XRecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        // Index 0 puts the list below the inflated overlays, since a FrameLayout draws later
        // children on top.
        this.addView(recyclerView, 0);
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.recyclerView.setVisibility(INVISIBLE);

        // Applies the state for the adapter's current contents at once, before any change
        // notification arrives.
        manageState(adapter.getItemCount());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                manageState(adapter.getItemCount());
            }

        });
    }

    private void manageState(int size) {
        progress.setVisibility(View.GONE);
        showEmptyView(size == 0);
        // INVISIBLE rather than GONE keeps the list's layout space while it is empty.
        recyclerView.setVisibility(size == 0 ? INVISIBLE : VISIBLE);
    }

    /**
     * Call addRecyclerView first: recyclerView and adapter are null until then.
     */
    public void showProgressBar(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : GONE);
        recyclerView.setVisibility(visible ? INVISIBLE : View.VISIBLE);
        // When progress is hidden, the empty state is shown only if the adapter has no items.
        showEmptyView(!visible && adapter.getItemCount() == 0);
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The message mode decides which view showEmptyView toggles, so it matters for every later
     * state change.
     */
    public void setEmptyViewMessage(int resId, boolean isFullMessage) {
        emptyViewHint.setText(resId);
        isShowAsFullHintMsg = isFullMessage;
        setUpEmptyViewHintBody(isShowAsFullHintMsg);
    }

    private void setUpEmptyViewHintBody(boolean isFullMessage) {
        // Full mode keeps the layout's own styling. Hint mode hides the close control, gives the
        // hint its background and white text, and makes the container transparent.
        if (!isFullMessage) {
            closeEmptyView.setVisibility(GONE);
            emptyViewHint.setBackgroundResource(R.drawable.empty_view_background);
            emptyViewHint.setTextColor(ContextCompat.getColor(getContext(), R.color.general_white));
            emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    private void showEmptyView(boolean visible) {
        if (isShowAsFullHintMsg) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            emptyViewHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyViewHintTitle(int resId) {
        closeEmptyView.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // Closing hides the whole container; the next state change can show it again.
        emptyView.setVisibility(GONE);
    }
}
