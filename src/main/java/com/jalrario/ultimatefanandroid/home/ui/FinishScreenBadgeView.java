/*
 * Builds a vertical, centred badge from an icon and a text label, drawn at half opacity until
 * setFullStar raises it to full. The icon comes from the finishBadgeIcon attribute, which is read
 * and recycled before the layout is inflated. It is applied only after assignViews has found the
 * image view.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

public class FinishScreenBadgeView extends LinearLayout {
    private TextView labelTv;
    private ImageView image;
    private int badgeIconResId;

    public FinishScreenBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FinishScreenBadgeView,
                0, 0);

        try {
            badgeIconResId = a.getResourceId(R.styleable.FinishScreenBadgeView_finishBadgeIcon, 0);
        } finally {
            a.recycle();
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Half alpha marks an unearned badge; setFullStar sets 1, and nothing in this class lowers
        // it again.
        setAlpha(.5f);

        LayoutInflater.from(context).inflate(R.layout.view_finish_screen_badge_with_label, this, true);
        assignViews();

        // A missing attribute reads as 0, which leaves whatever image the inflated layout already
        // shows.
        if(badgeIconResId != 0) {
            image.setImageResource(badgeIconResId);
        }
    }

    private void assignViews() {
        labelTv = findViewById(R.id.finish_screen_star_label);
        image = findViewById(R.id.finish_screen_badge_image);
    }

    public void setLabel(String label) {
        labelTv.setText(label);
    }
    public void setFullStar() {
        setAlpha(1);
    }
}
