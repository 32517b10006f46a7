/*
 * Countdown clock with two-digit fields for days, hours, minutes and seconds, a label under each
 * field and three separators between the fields. setTime splits a millisecond duration into those
 * fields. customizeClockStyle restyles numbers, separators and labels in one call from dimension
 * and colour resources.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class ContestTimeLeftView extends RelativeLayout {
    private TextView days;
    private TextView hours;
    private TextView mins;
    private TextView sec;
    /**
     * Holds exactly three separators: after days, after hours and after minutes.
     * customizeClockStyle reads indices 0 to 2.
     */
    private TextView[] separators;
    private TextView daysLabel;
    private TextView hoursLabel;
    private TextView minsLabel;
    private TextView secLabel;


    public ContestTimeLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_contest_time_left, this, true);
        days = (TextView) findViewById(R.id.time_left_days);
        hours = (TextView) findViewById(R.id.time_left_hours);
        mins = (TextView) findViewById(R.id.time_left_min);
        sec = (TextView) findViewById(R.id.time_left_sec);

        separators = new TextView[3];
        separators[0] = (TextView)findViewById(R.id.time_left_days_separator);
        separators[1] = (TextView)findViewById(R.id.time_left_hours_separator);
        separators[2] = (TextView)findViewById(R.id.time_left_min_separator);


        hours = (TextView) findViewById(R.id.time_left_hours);
        mins = (TextView) findViewById(R.id.time_left_min);
        sec = (TextView) findViewById(R.id.time_left_sec);

        daysLabel = (TextView) findViewById(R.id.time_left_days_label);
        hoursLabel = (TextView) findViewById(R.id.time_left_hours_label);
        minsLabel =(TextView) findViewById(R.id.time_left_mins_label);
        secLabel = (TextView) findViewById(R.id.time_left_sec_label);
    }

    public void setTime(long timeLeft) {
        // Period(long) takes milliseconds, and normalizing to dayTime folds them into days down to
        // millis, with no weeks or months, so days holds the full day count. Example: 90061000 ms
        // gives 1 day, 1 h, 1 min, 1 s, shown as 01 01 01 01.
        Period period = new Period(timeLeft).normalizedStandard(PeriodType.dayTime());
        // %02d pads to at least two digits without truncating, so 123 days shows as "123". A
        // negative duration gives values such as "-5". The leftover milliseconds are not shown.
        days.setText(String.format("%02d", period.getDays()));
        hours.setText(String.format("%02d", period.getHours()));
        mins.setText(String.format("%02d", period.getMinutes()));
        sec.setText(String.format("%02d", period.getSeconds()));
    }


    /**
     * Numbers and separators share timeTextSizeDimenRes, labels use labelsSizeDimenRes, and every
     * text gets colorRes. getDimensionPixelSize already returns whole pixels, so COMPLEX_UNIT_PX
     * keeps them from being scaled a second time.
     */
    public void customizeClockStyle(@DimenRes int timeTextSizeDimenRes, @DimenRes int labelsSizeDimenRes, @ColorRes int colorRes) {
        days.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));
        hours.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));
        mins.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));
        sec.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));

        separators[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));
        separators[0].setTextColor(ContextCompat.getColor(getContext(), colorRes));
        separators[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));
        separators[1].setTextColor(ContextCompat.getColor(getContext(), colorRes));
        separators[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(timeTextSizeDimenRes));
        separators[2].setTextColor(ContextCompat.getColor(getContext(), colorRes));


        daysLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(labelsSizeDimenRes));
        hoursLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(labelsSizeDimenRes));
        minsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(labelsSizeDimenRes));
        secLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(labelsSizeDimenRes));

        // ContextCompat resolves the colour the same way on every API level.
        days.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        daysLabel.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        hours.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        hoursLabel.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        mins.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        minsLabel.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        sec.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        secLabel.setTextColor(ContextCompat.getColor(getContext(), colorRes));

    }

}
