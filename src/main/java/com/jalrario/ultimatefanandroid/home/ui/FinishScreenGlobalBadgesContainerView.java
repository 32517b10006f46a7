/*
 * Lays out five FinishScreenBadgeView badges in a row and lights them up by percentile. Four are
 * labelled with a top-percentage string and one with a lowercased first-place string. Each badge
 * starts at half opacity, and setPercentile turns on every badge whose threshold the value
 * reaches.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;

public class FinishScreenGlobalBadgesContainerView extends LinearLayout {

    private FinishScreenBadgeView badgeTop30;
    private FinishScreenBadgeView badgeTop10;
    private FinishScreenBadgeView badgeTop5;
    private FinishScreenBadgeView badgeTop1;
    private FinishScreenBadgeView badgeWinner;

    public FinishScreenGlobalBadgesContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);

        LayoutInflater.from(context).inflate(R.layout.view_finish_screen_stars, this, true);

        badgeTop30 = findViewById(R.id.finish_screen_stars_badge_top30);
        badgeTop10 = findViewById(R.id.finish_screen_badge_top10);
        badgeTop5 = findViewById(R.id.finish_screen_stars_badge_top5);
        badgeTop1 = findViewById(R.id.finish_screen_badge_top1);
        badgeWinner = findViewById(R.id.finish_screen_stars_badge_1st);

        badgeTop30.setLabel(context.getString(R.string.format_top_percentage, String.valueOf(30)));
        badgeTop10.setLabel(context.getString(R.string.format_top_percentage, String.valueOf(10)));
        badgeTop5.setLabel(context.getString(R.string.format_top_percentage, String.valueOf(5)));
        badgeTop1.setLabel(context.getString(R.string.format_top_percentage, String.valueOf(1)));
        badgeWinner.setLabel(context.getString(R.string.tutorial_group_pts_1st).toLowerCase());
    }

    /**
     * Thresholds are cumulative: 96 passes 70, 90 and 95, so top30, top10 and top5 go full while
     * top1 and the winner stay dim; only 100 or more lights the winner. Calls only ever raise
     * badges, so a lower value after a higher one leaves the earlier badges full.
     */
    public void setPercentile(int percentile) {
        if(percentile >= 70) {
            badgeTop30.setFullStar();
        }

        if(percentile >= 90) {
            badgeTop10.setFullStar();
        }

        if(percentile >= 95) {
            badgeTop5.setFullStar();
        }

        if(percentile >= 99) {
            badgeTop1.setFullStar();
        }

        if(percentile >= 100) {
            badgeWinner.setFullStar();
        }
    }
}
