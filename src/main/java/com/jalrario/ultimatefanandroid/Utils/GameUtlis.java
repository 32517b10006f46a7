package com.jalrario.ultimatefanandroid.Utils;

import android.support.annotation.DrawableRes;

import com.jalrario.ultimatefanandroid.R;

import timber.log.Timber;

public class GameUtlis {

    /**
     * Maps the 0-100 trending index to one of five arrows in bands of 20; a higher index gives a
     * lower-numbered drawable, so 45 gives ic_trend_3. Out-of-range values are only logged.
     */
    @DrawableRes
    public static int decideOnTrendArrow(int trendingIndex) {
        if (trendingIndex < 0 || trendingIndex > 100) {
            Timber.e("Player index should range from 0 to 100");
        }

        if (trendingIndex < 20) {
            return R.drawable.ic_trend_5;
        } else if (trendingIndex < 40) {
            return R.drawable.ic_trend_4;
        } else if (trendingIndex < 60) {
            return R.drawable.ic_trend_3;
        } else if (trendingIndex < 80) {
            return R.drawable.ic_trend_2;
        } else {
            return R.drawable.ic_trend_1;
        }
    }
}
