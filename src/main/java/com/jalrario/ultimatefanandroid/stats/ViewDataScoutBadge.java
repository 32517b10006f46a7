/*
 * Compound badge that inflates its own layout and shows a data-scout score as a whole number next
 * to a points label. It switches between a live-data look and a data-scout look. Clicks post an
 * OpenDataScoutExplanationScreen event on the default EventBus, but only in the non-live look,
 * since setLiveVersion(true) makes the badge unclickable.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.events.OpenDataScoutExplanationScreen;

import de.greenrobot.event.EventBus;

public class ViewDataScoutBadge extends ConstraintLayout implements View.OnClickListener {

    private ImageView badgeImage;
    private TextView dataScoutValue;
    private TextView pts;

    public ViewDataScoutBadge (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_data_scout_badge_internal, this, true);
        badgeImage = (ImageView) findViewById(R.id.badge_image);
        dataScoutValue = (TextView) findViewById(R.id.badge_data_scout_value);
        pts = (TextView) findViewById(R.id.pts);

        // The whole badge is the click target. Setting the listener also makes it clickable until
        // setLiveVersion(true) turns that off.
        setOnClickListener(this);
    }

    public void setDataScoutValue(Double badgePoints) {
        // The score is truncated, not rounded: 87.9 shows as "87". A null score hides the badge
        // with INVISIBLE, so it still keeps its space in the layout.
        if (badgePoints != null) {
            dataScoutValue.setText(String.valueOf(badgePoints.intValue()));
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }

    }

    public void setLiveVersion(boolean isLive) {
        setClickable(!isLive);
        if (isLive) {
            badgeImage.setImageResource(R.drawable.badge_live_data);
            dataScoutValue.setTextColor(ContextCompat.getColor(getContext(), R.color.badge_stats_live_data_text));
        } else {
            badgeImage.setImageResource(R.drawable.badge_data_scout);
            dataScoutValue.setTextColor(ContextCompat.getColor(getContext(), R.color.badge_data_scout_text));
        }
    }

    public void setTxtSize(float size) {
        dataScoutValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // The points label stays 6sp smaller than the value, so a size of 18 gives the label 12.
        pts.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 6);
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new OpenDataScoutExplanationScreen());
    }
}
