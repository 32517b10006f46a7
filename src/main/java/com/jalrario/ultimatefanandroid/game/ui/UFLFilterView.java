/*
 * A horizontal segmented filter bar: `setUp` builds one text option per `FilterOptionVM` and gives
 * each option view its option's position as its view id. Clicks and `selectPosition` both pass
 * through `onPositionSelected`, which tells the listener and then repaints the options.
 * `manageSelection` highlights the one option whose id matches. `setUp` must run before any
 * selection call, because those calls read `optionViews`.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.ui.viewmodel.FilterOptionVM;

import java.util.List;

public class UFLFilterView extends LinearLayout implements View.OnClickListener {

    private TextView[] optionViews;
    private OnFilterSelectedListener filterSelectionListener;

    private List<FilterOptionVM> options;

    public UFLFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.filter_outline_bg);
    }

    /**
     * The options list must not be empty, because the first option is selected by index 0 at the
     * end. That first selection calls `manageSelection` directly, so the listener is not notified.
     */
    public void setUp(List<FilterOptionVM> options, Context context) {
        this.options = options;
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.filter_option_divider));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Clears options from any earlier `setUp` call, so calling it again rebuilds the bar
        // instead of appending to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        optionViews = new TextView[options.size()];
        for (int i = 0; i < options.size(); i++) {
            optionViews[i] = (TextView) inflater.inflate(R.layout.view_filter_option, this, false);
            optionViews[i].setText(options.get(i).getLabel());
            // Ids are option positions, and both clicks and `manageSelection` match on them.
            // Positions should be unique: duplicates would all be highlighted together.
            optionViews[i].setId(options.get(i).getPosition());
            optionViews[i].setOnClickListener(this);
            addView(optionViews[i]);
        }
        manageSelection(optionViews[0].getId());
    }

    public void setFilterSelectionListener(OnFilterSelectedListener filterSelectionListener) {
        this.filterSelectionListener = filterSelectionListener;
    }


    @Override
    public void onClick(View v) {
        onPositionSelected(v.getId());
    }

    /**
     * With no listener set, the listener is not told and the highlight is not changed either.
     */
    public void onPositionSelected(int position) {
        if (filterSelectionListener != null) {
            filterSelectionListener.onFilterSelected(position);
            manageSelection(position);
        }
    }

    private void manageSelection(int selectedPosition) {

        // For example, with three options selecting the id held by index 1 makes index 1 white
        // with the middle background. The other two get the primary text color and no background.
        for (int i = 0; i < optionViews.length; i++) {
            if (optionViews[i].getId() == selectedPosition) {
                optionViews[i].setTextColor(Color.WHITE);
                optionViews[i].setBackgroundResource(getBackgroundDrawable(i));
            } else {
                optionViews[i].setTextColor(ContextCompat.getColor(getContext(), R.color.new_primary));
                // `setBackground` exists from API 16; older versions use the deprecated
                // `setBackgroundDrawable`, which does the same thing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    optionViews[i].setBackground(null);
                else
                    //noinspection deprecation
                    optionViews[i].setBackgroundDrawable(null);
            }
        }


    }

    /**
     * Chooses by index in the bar, not by id, so the highlight matches the rounded ends. With
     * three options: 0 gets left, 1 gets middle, 2 gets right. A single option gets left.
     */
    @DrawableRes
    private int getBackgroundDrawable(int position) {
        int res;
        if (position == 0) res = R.drawable.filter_option_bg_left;
        else if (position == options.size() - 1) res = R.drawable.filter_option_bg_right;
        else res = R.drawable.filter_option_bg_midle;
        return res;
    }


    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    public void selectPosition(int position) {
        onPositionSelected(position);
    }
}
