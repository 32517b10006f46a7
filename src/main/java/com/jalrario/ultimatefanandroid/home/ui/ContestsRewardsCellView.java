/*
 * Builds one row per entry of a rewards map whose keys are numeric strings. Whole keys are shown
 * as ordinal places and fractional keys as top percentages, each beside its integer reward.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.OrdinalsHelper;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;

import java.util.Map;
import java.util.Set;

public class ContestsRewardsCellView extends LinearLayout {

    public ContestsRewardsCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rows follow the keySet order of whatever Map is passed in, with no sorting. Existing rows
     * are kept, so a second call appends. A key that is not numeric makes Double.valueOf throw
     * NumberFormatException.
     */
    public void setRewards(Map<String, Integer> rewardsByOrdinal) {
        Set<String> keySet = rewardsByOrdinal.keySet();
        for(String key: keySet) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_fixture_reward, this, false);
            double wholePrizeKey = Double.valueOf(key);
            RowViewHolder holder = new RowViewHolder(rowView);
            // Whole keys are places, fractional keys are top percentages
            if(wholePrizeKey%1 == 0) {
                holder.setData((int) wholePrizeKey, rewardsByOrdinal.get(key));
            } else {
                holder.ordinal.setText(holder.ordinal.getResources().getString(R.string.format_top_percentage, wholePrizeKey*100));
                holder.reward.setText(String.valueOf(rewardsByOrdinal.get(key).intValue()));
            }
            addView(rowView);
        }
    }

    public static class RowViewHolder {
        TextView ordinal;
        TextView reward;

        public RowViewHolder(View rowView) {
            ordinal = (TextView) rowView.findViewById(R.id.row_fixture_reward_ordinal);
            reward = (TextView) rowView.findViewById(R.id.row_fixture_reward_reward);
            // A fixed 18sp is converted to pixels to match COMPLEX_UNIT_PX, and it overrides any
            // size set in row_fixture_reward.
            ordinal.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxConvertion.convertSpToPixels(ordinal.getContext(), 18));
            reward.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxConvertion.convertSpToPixels(reward.getContext(), 18));
        }

        public void setData(int place, int rewardValue) {
            ordinal.setText(OrdinalsHelper.getOrdinal(place));
            reward.setText(String.valueOf(rewardValue));
        }
    }
}
