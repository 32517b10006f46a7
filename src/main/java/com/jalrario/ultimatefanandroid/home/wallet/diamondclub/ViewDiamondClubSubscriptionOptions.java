/*
 * Lays out one option card per subscription model in a horizontal row and keeps one selection
 * among them. onDataChanged rebuilds every card and takes the first selection from the models'
 * selected flags. A click maps the card's index tag back to the list through
 * markSelectedSubscription, which tells each card whether it is selected and then reports the
 * chosen model to the listener, if one is set.
 */
package com.jalrario.ultimatefanandroid.home.wallet.diamondclub;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.wallet.BuyDiamondClubPresenter;

import java.util.List;

public class ViewDiamondClubSubscriptionOptions extends LinearLayout implements View
                                                                                         .OnClickListener {

    private OnSubscriptionOptionSelectedListener onSubscriptionOptionSelectedListener;

    private List<BuyDiamondClubPresenter.SubscriptionOptionVM> subOptions;
    /**
     * Parallel to subOptions, so optionViews[i] shows subOptions.get(i), and showPossibleOptions
     * replaces both together.
     */
    private ViewDiamondClubSubOption[] optionViews;
    /**
     * Starts at 0 and changes only from selected flags or markSelectedSubscription.
     */
    private int selectedItemIndex;

    public ViewDiamondClubSubscriptionOptions(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void onDataChanged(final List<BuyDiamondClubPresenter.SubscriptionOptionVM> options) {
        showPossibleOptions(options);
    }

    private void showPossibleOptions(List<BuyDiamondClubPresenter.SubscriptionOptionVM> options) {
        // The list is stored as given, so the cards change the selected flags on the caller's own
        // model objects.
        removeAllViews();
        optionViews = new ViewDiamondClubSubOption[options.size()];

        subOptions = options;
        for (int i = 0; i < options.size(); i++) {
            ViewDiamondClubSubOption optionView = (ViewDiamondClubSubOption) LayoutInflater.from(
                    getContext())
                                                                                           .inflate(
                                                                                                   R
                                                                                                           .layout
                                                                                                           .view_diamond_sub_option,
                                                                                                   this,
                                                                                                   false);
            optionView.onSubscriptionOptionChanged(options.get(i));
            optionViews[i] = optionView;
            optionView.setTag(i);
            optionView.setOnClickListener(this);
            // If several models are flagged, the last one wins, and if none are, the earlier index
            // is kept.
            if (options.get(i)
                       .isSelected()) {
                selectedItemIndex = i;
            }
            addView(optionView);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a tag outside the current list.
        if ((Integer) v.getTag() < subOptions.size()) {
            markSelectedSubscription((Integer) v.getTag());
        }
    }

    /**
     * Does not bounds-check the index, and it notifies the listener even when the same option is
     * chosen again.
     */
    public void markSelectedSubscription(int index) {
        selectedItemIndex = index;
        for (int i = 0; i < subOptions.size(); i++) {
            optionViews[i].onSelectionChanged(index == i);
        }

        if (onSubscriptionOptionSelectedListener != null) {
            onSubscriptionOptionSelectedListener.onSubscriptionOptionSelected(getSelectedItem());
        }
    }

    /**
     * Needs onDataChanged to have run with a non-empty list.
     */
    public BuyDiamondClubPresenter.SubscriptionOptionVM getSelectedItem() {
        return subOptions.get(selectedItemIndex);
    }

    public void setOnOptionSelectedListener(
            ViewDiamondClubSubscriptionOptions.OnSubscriptionOptionSelectedListener listener) {
        this.onSubscriptionOptionSelectedListener = listener;
    }

    public interface OnSubscriptionOptionSelectedListener {

        void onSubscriptionOptionSelected(
                BuyDiamondClubPresenter.SubscriptionOptionVM subscriptionOptionVM);
    }
}
