/*
 * Renders one highlight row: an icon, the footballer's short name and an optional extra line. A
 * styleable attribute decides at inflation whether the icon sits on the left or the right.
 * setUpHighlight then fills the row from a MatchHighlightVM, using getExtraText,
 * isExtraTextVisibility and getIconResId, which all switch on the same highlight type.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchHighlightVM;

public class MatchHighlightRowItemView extends LinearLayout {

    private ImageView iconView;
    private TextView mainTextView;
    private TextView extraTextView;

    public MatchHighlightRowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MatchHighlightRowItemView,
                0, 0);
        // When the attribute is absent this is false, so the right-hand icon is used; the
        // TypedArray is recycled as soon as it has been read.
        boolean isIconOnTheLeft = typedArray.getBoolean(R.styleable.MatchHighlightRowItemView_highlightIconOnLeft, false);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.row_match_highlight_item, this, true);
        // Only the chosen side's ImageView is kept and made visible; the other keeps whatever
        // visibility the layout gives it.
        iconView = (ImageView) findViewById(isIconOnTheLeft ? R.id.match_highlight_item_icon_left : R.id.match_highlight_item_icon_right);
        mainTextView = (TextView) findViewById(R.id.match_highlight_item_icon_main_text);
        extraTextView = (TextView) findViewById(R.id.match_highlight_item_icon_extra_text);
        iconView.setVisibility(VISIBLE);
    }

    public void setUpHighlight(MatchHighlightVM matchHighlight){

        // With no footballer attached the name is empty rather than null.
        mainTextView.setText(matchHighlight.getFootballer() != null ? new FootballerVM(matchHighlight.getFootballer()).getShortName() : "");
        extraTextView.setVisibility(isExtraTextVisibility(matchHighlight) ? VISIBLE : GONE);
        extraTextView.setText(getExtraText(matchHighlight));

        int icon = getIconResId(matchHighlight.getMatchHighlight().getType());

        // Types with no mapped drawable return -1, and the icon then keeps whatever image it
        // already had.
        if(icon != -1) iconView.setImageResource(icon);
    }

    /**
     * GOAL formats the assist text with the related footballer's short name, or an empty argument
     * if there is none; penalty and own goals use fixed strings; every other type gives an empty
     * string.
     */
    public String getExtraText(MatchHighlightVM matchHighlight){
        String text = "";
        switch (matchHighlight.getMatchHighlight().getType()){
            case GOAL:
                text = getResources().getString(R.string.assist_formatter,
                        matchHighlight.getRelatedFootballer() != null ? new FootballerVM(matchHighlight.getRelatedFootballer()).getShortName() : "");
                break;
            case PENALTY_GOAL:
                text = getResources().getString(R.string.penalty);
                break;
            case OWN_GOAL:
                text = getResources().getString(R.string.own_goal);
        }
        return text;
    }

    /**
     * This mirrors getExtraText: for goals the line shows only when there is an assister, so an
     * empty assist line is never displayed. Penalty and own goals always show it, and all other
     * types hide it.
     */
    public boolean isExtraTextVisibility(MatchHighlightVM matchHighlight){
        switch (matchHighlight.getMatchHighlight().getType()){
            case GOAL:
                return matchHighlight.getRelatedFootballer() != null;
            case PENALTY_GOAL:
            case OWN_GOAL:
                return true;
        }
        return false;
    }

    @DrawableRes
    private int getIconResId(MatchHighlightType type){
        switch (type){
            case GOAL:
            case OWN_GOAL:
            case PENALTY_GOAL:
                return R.drawable.ic_football;
            case RED_CARD:
                return R.drawable.ic_red_card;
            case YELLOW_CARD:
                return R.drawable.ic_yellow_card;
            case SECOND_YELLOW_CARD:
                return R.drawable.ic_double_yellow;
            case SUB_IN:
                return R.drawable.ic_green_arrow;
        }
        return -1;
    }
}
