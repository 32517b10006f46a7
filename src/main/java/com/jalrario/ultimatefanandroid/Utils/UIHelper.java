/*
 * UI helpers for list spacing, rank badges, the profile header background, and a readable text
 * color over a badge color. The two badge schemes run in opposite directions: getGlobalBadgeRes
 * treats a higher usersPrc as better, while getCoinsGlobalRankBadge treats a lower top percentage
 * as better. All methods are static and keep no state.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameGlobalRank;

public class UIHelper {
    /**
     * Gives every item the same offset on all four sides, so neighbouring items end up two spaces
     * apart and edge items sit one space from the RecyclerView border.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int spaceHor;
        private final int spaceVer;

        public SpacesItemDecoration(int space) {
            this.spaceHor = space;
            this.spaceVer = space;
        }

        public SpacesItemDecoration(int spaceHor, int spaceVer) {
            this.spaceHor = spaceHor;
            this.spaceVer = spaceVer;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = spaceHor;
            outRect.right = spaceHor;
            outRect.bottom = spaceVer;
            outRect.top = spaceVer;
        }
    }

    public static @DrawableRes
    int getGlobalBadgeRes(GameGlobalRank gameGlobalRank, int usersPrc) {
        return getGlobalBadgeRes(gameGlobalRank.getRank().intValue(), usersPrc);
    }

    /**
     * Ranks 1 to 3 win over any percentage. Otherwise 99 to 100 gives top1; 95 to 98, and also
     * anything above 100 because it fails the first range, gives top5; 90 to 94 gives top10; 70 to
     * 89 gives top30. Below 70 it returns -1, which is not a resource id and must be checked by
     * callers.
     */
    @DrawableRes
    public static int getGlobalBadgeRes(int rank, int usersPrc) {
        if (rank == 1) {
            return R.drawable.ic_global_rank_badge_frist;
        }
        if (rank == 2) {
            return R.drawable.ic_global_rank_badge_second;
        }
        if (rank == 3) {
            return R.drawable.ic_global_rank_badge_third;
        }
        if (usersPrc <= 100 && usersPrc >= 99) {
            return R.drawable.ic_global_rank_badge_top1;
        }
        if (usersPrc >= 95) {
            return R.drawable.ic_global_rank_badge_top5;
        }
        if (usersPrc >= 90) {
            return R.drawable.ic_global_rank_badge_top10;
        }
        if (usersPrc >= 70) {
            return R.drawable.ic_global_rank_badge_top30;
        }
        return -1;
    }

    public static class GradientRadiusException extends Exception {
        GradientRadiusException(String msg) {
            super(msg);
        }
    }

    public static void setProfileHeaderBackground(View forView) {
        // Needs a measured view. Before layout the width and height are 0, which would give a zero
        // gradient radius that RadialGradient rejects, so the size is logged and a flat end color
        // is used instead.
        if (forView.getHeight() == 0 || forView.getWidth() == 0) {
            Exception exception = new GradientRadiusException("View height or width equal 0. h: " + forView.getHeight() +
                    ", w: " + forView.getWidth());
            Crashlytics.logException(exception);
            exception.printStackTrace();
            forView.setBackgroundColor(forView.getResources().getColor(R.color.profile_header_gradtient_end));
            return;
        }

        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        // The gradient is centered with a radius of half the width, running from the middle color
        // at the center to the end color at the edge. CLAMP keeps the end color beyond the radius,
        // for example in the corners.
        RadialGradient radialGradient = new RadialGradient(
                forView.getWidth() / 2,
                forView.getHeight() / 2,
                forView.getWidth() / 2,
                new int[]{
                        forView.getResources().getColor(R.color.profile_header_gradtient_middle),
                        forView.getResources().getColor(R.color.profile_header_gradtient_end)
                },
                new float[]{0.0F, 1.0F},
                Shader.TileMode.CLAMP);

        shapeDrawable.getPaint().setShader(radialGradient);

        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            forView.setBackground(shapeDrawable);
        } else {
            forView.setBackgroundDrawable(shapeDrawable);
        }
    }

    public static @DrawableRes
    int getCoinsGlobalRankBadge(int position, int total) {
        // Uses float division: position 3 of 200 gives 1.5, which maps to top_5. Position 0 gives
        // 0, which is unranked. A total of 0 gives NaN or infinity, and both end as unranked
        // because every comparison fails.
        float topPercentage = (((float) position / total) * 100.0F);
        return getCoinsGlobalRankBadge(topPercentage);
    }

    public static @DrawableRes
    int getCoinsGlobalRankBadge(float topPercentage) {
        // Exactly 0 and anything above 75 both map to unranked.
        if (topPercentage == 0) {
            return R.drawable.ic_rank_badge_unranked;
        }
        if (topPercentage <= 1) {
            return R.drawable.ic_rank_badge_top_1;
        }
        if (topPercentage <= 5) {
            return R.drawable.ic_rank_badge_top_5;
        }
        if (topPercentage <= 10) {
            return R.drawable.ic_rank_badge_top_10;
        }
        if (topPercentage <= 25) {
            return R.drawable.ic_rank_badge_top_25;
        }
        if (topPercentage <= 50) {
            return R.drawable.ic_rank_badge_top_50;
        }
        if (topPercentage <= 75) {
            return R.drawable.ic_rank_badge_top_75;
        }

        return R.drawable.ic_rank_badge_unranked;
    }

    public static @ColorRes
    int decideOnTextColor(String badg_color) {
        // Returns a color resource id, not a color. Color.parseColor throws on strings it cannot
        // parse; null falls back to a fixed color.
        int color = badg_color != null ? Color.parseColor(badg_color) : 0xFF888888;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        double luminance = (0.299 * ((float) r / 255) + 0.587 * ((float) g / 255) + 0.114 * ((float) b / 255));
        double gray = 1 - luminance;
        // A light badge gives luminance near 1: gray below 0.35, meaning luminance above 0.65,
        // picks black text. White gives gray 0 and so black text; pure red gives gray of about
        // 0.70 and so white text.
        if (gray < 0.35F) {
            return R.color.general_black;
        } else {
            return R.color.general_white;
        }
    }
}
