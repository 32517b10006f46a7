/*
 * Card that shows a stats header for either a footballer or a team. It inflates its internal
 * layout into itself and starts with a default grey rounded background. setData then fills the
 * name and picks a layout. For a footballer it shows the jersey, the position and the team crest
 * and name; for a team it shows only the large crest. Last, it sets the badge, the gradient
 * background and a text colour chosen from the gradient's end colour.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.Utils.UIHelper;
import com.jalrario.ultimatefanandroid.stats.team.TeamStatsHeaderVM;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;

class CardFootballerStatsView extends ConstraintLayout {
    /**
     * Crests are cached in memory and on disk. A failed load shows the app crest drawable.
     */
    public static final DisplayImageOptions CREST_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.ic_ufl_crest).build();
    private PlayerJersey footballerJersey;
    private ImageView teamStatsCrest;
    private ImageView teamCrest;
    private TextView teamName;
    private TextView footballerName;
    private TextView footballerPosition;
    private ViewDataScoutBadge dataScoutBadge;
    private StatsHeaderVM statsHeaderVM;

    /**
     * Only the XML-attribute constructor exists, so the card must be created by inflation, as the
     * pager adapter does.
     */
    public CardFootballerStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.card_footballer_stats_internal, this, true);
        footballerName = (TextView) findViewById(R.id.card_stats_footballer_name);
        footballerJersey = (PlayerJersey) findViewById(R.id.card_stats_footballer_jersey);
        teamCrest = (ImageView) findViewById(R.id.card_stats_footballer_team_crest);
        teamStatsCrest = (ImageView) findViewById(R.id.card_stats_team_stat_crest);
        teamName = (TextView) findViewById(R.id.card_stats_footballer_team);
        footballerPosition = (TextView) findViewById(R.id.card_stats_footballer_pos);
        dataScoutBadge = (ViewDataScoutBadge) findViewById(R.id.card_stats_footballer_data_scout_badge);
        // The badge gets 16dp of elevation and the card 8dp, converted to pixels for the device
        // density.
        ViewCompat.setElevation(dataScoutBadge, PxConvertion.convertDpToPixel(16, context));
        ViewCompat.setElevation(this, PxConvertion.convertDpToPixel(8, context));

        // The card has a rounded grey gradient before setData supplies colours.
        setDefaultBackGround();
    }

    public void setData(StatsHeaderVM statsHeaderVM, boolean isLiveVersion) {
        this.statsHeaderVM = statsHeaderVM;
        // The second-row text fills the name field in both the footballer and team cases.
        footballerName.setText(statsHeaderVM.getSecondRowText());

        if (statsHeaderVM instanceof FootballerStatsHeaderVM) {
            // The jersey is set even when the signing is null, that is when the footballer has no
            // signing for the team. The position is filled only when a signing exists.
            footballerJersey.setJersey(((FootballerStatsHeaderVM) statsHeaderVM).getFootballerSigning());
            if (((FootballerStatsHeaderVM) statsHeaderVM).getFootballerSigning() != null) {
                footballerPosition.setText(StringUtils.expandPlayerPositionAbbreviation(((FootballerStatsHeaderVM) statsHeaderVM).getFootballerSigning().getPosition(), getContext(), true));
                footballerPosition.setVisibility(View.VISIBLE);
            }
            // The footballer case loads the background image URL into the small team crest.
            loadImageAndSetBg(statsHeaderVM.getItemId(), teamCrest, statsHeaderVM.getBgImageUrl());
            teamCrest.setVisibility(View.VISIBLE);
            teamName.setVisibility(View.VISIBLE);
            teamStatsCrest.setVisibility(View.GONE);
            teamName.setText(statsHeaderVM.getFirstRowText());
        } else if (statsHeaderVM instanceof TeamStatsHeaderVM) {
            // The team case loads the main image URL into the large stats crest and hides the
            // footballer-only views.
            loadImageAndSetBg(statsHeaderVM.getItemId(), teamStatsCrest, statsHeaderVM.getImageUrl());
            // INVISIBLE keeps the position's space in the layout, while GONE below removes the
            // team crest and name entirely.
            footballerPosition.setVisibility(View.INVISIBLE);
            teamCrest.setVisibility(View.GONE);
            teamName.setVisibility(View.GONE);
            teamStatsCrest.setVisibility(View.VISIBLE);
        }

        dataScoutBadge.setLiveVersion(isLiveVersion);
        dataScoutBadge.setDataScoutValue(statsHeaderVM.getBadgePoints());

        // A null start or end colour falls back to the default grey background.
        setGradientBackeound(statsHeaderVM.getBgGradientStart(), statsHeaderVM.getBgGradientEnd());
        // UIHelper returns a colour resource id chosen from the gradient end, which is then
        // resolved through ContextCompat. The same colour is applied to all three text fields.
        decideOnTextColor(statsHeaderVM.getBgGradientEnd());
    }

    private void decideOnTextColor(String bgGradientEnd) {
        int color = UIHelper.decideOnTextColor(bgGradientEnd);
        teamName.setTextColor(ContextCompat.getColor(getContext(), color));
        footballerName.setTextColor(ContextCompat.getColor(getContext(), color));
        footballerPosition.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    private void setGradientBackeound(String gradientStart, String gradientEnd) {
        if (gradientStart != null && gradientEnd != null) {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on other formats. For example, "#112233" becomes an opaque
            // colour.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(gradientStart), Color.parseColor(gradientEnd)});
            // The same corner radius dimension is used here and for the default background, so
            // both have the same shape.
            gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.stats_header_card_radius));
            ViewCompat.setBackground(this, gradientDrawable);
        } else {
            setDefaultBackGround();
        }
    }

    private void loadImageAndSetBg(long id, ImageView bgImage, String url) {
        // The shared ImageLoader loads the image asynchronously. It must be configured before its
        // first use.
        ImageLoader.getInstance().displayImage(url, bgImage, CREST_OPTIONS);
    }

    private void setDefaultBackGround() {
        // Fixed dark grey to grey, running left to right.
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.DKGRAY, Color.GRAY});
        gradientDrawable2.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.stats_header_card_radius));
        ViewCompat.setBackground(this, gradientDrawable2);
    }
}
