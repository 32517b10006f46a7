/*
 * Shows one stats category as a tappable row: icon, label and total points, with a lock icon and a
 * join overlay when the category's stats are hidden from the user. Tapping the row builds one
 * detail row per action in the category the first time, then expands or collapses the holder
 * around them. The built detail rows are kept when setData receives the same footballer id and
 * dropped when the id changes. The join button posts an OpenMyWalletEvent on the default EventBus
 * instead of toggling the details.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.AnimationHelper;
import com.jalrario.ultimatefanandroid.events.OpenMyWalletEvent;

import de.greenrobot.event.EventBus;

class RowDataScoutStatsView extends LinearLayout implements View.OnClickListener {
    private View mainRowContainer;
    private ImageView icon;
    private TextView label;
    private TextView pts;
    private TextView ptsLabel;
    private View ptsContainer;
    private View diamondClubLock;
    private ViewGroup secondLevelStatsContainer;
    private View secondLevelStatsContainerHolder;
    private FootballerStatsVM footballerStatsVM;
    /**
     * True once populateDetailedStats has filled secondLevelStatsContainer; clearDetailedStats
     * resets it so the next expand rebuilds the rows.
     */
    private boolean detailStatsPopulated;
    /**
     * Records whether the holder was last expanded or collapsed; onClick reads it to pick the
     * toggle direction.
     */
    private boolean expanded;
    private View joinDiamondClubBtn;
    private View joinDiamondClubOverlay;

    public RowDataScoutStatsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated layout to this view makes every findViewById below search the
        // row's own children; a missing id leaves a null field, and the listener calls at the end
        // of init then throw.
        inflater.inflate(R.layout.row_footballer_stats_internal, this, true);

        icon = (ImageView) findViewById(R.id.row_general_stats_icon);
        label = (TextView) findViewById(R.id.row_general_stats_label);
        pts = (TextView) findViewById(R.id.row_general_stats_pts_value);
        ptsLabel = (TextView) findViewById(R.id.row_last_macthes_stats_pts_label);
        ptsContainer = findViewById(R.id.row_general_pts_container);
        secondLevelStatsContainer = (ViewGroup) findViewById(R.id.row_general_stats_second_level_container);
        secondLevelStatsContainerHolder = findViewById(R.id.row_general_stats_second_level_container_holder);
        mainRowContainer = findViewById(R.id.row_general_stats_first_level_container_level_container);
        diamondClubLock = findViewById(R.id.row_general_stats_pts_diamond_lock);
        joinDiamondClubBtn = findViewById(R.id.stats_diamond_club_overlay_btn);
        joinDiamondClubOverlay = findViewById(R.id.row_general_stats_second_level_diamond_overlay);

        mainRowContainer.setOnClickListener(this);
        joinDiamondClubBtn.setOnClickListener(this);
    }

    public void setData(FootballerStatsVM footballerStatsVM) {
        // Detail rows belong to the previous footballer, so they are collapsed and removed when
        // the id changes; on the first call there is nothing to clear.
        if (this.footballerStatsVM != null && this.footballerStatsVM.getFootballerId() != footballerStatsVM.getFootballerId()) {
            clearDetailedStats();
        }
        this.footballerStatsVM = footballerStatsVM;

        // A null category hides the points and makes the row unclickable, which also keeps onClick
        // from expanding it.
        ptsContainer.setVisibility(footballerStatsVM.getFootballerStatsCategory() != null ? VISIBLE : GONE);
        mainRowContainer.setClickable(footballerStatsVM.getFootballerStatsCategory() != null);
        if (footballerStatsVM.getFootballerStatsCategory() != null) {
            // -1 marks "no icon"; any other value is used as a drawable resource id, and the null
            // drawable keeps an earlier icon from staying on screen.
            if (footballerStatsVM.getStatIcon() != -1) {
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), footballerStatsVM.getStatIcon()));
            } else {
                icon.setImageDrawable(null);
            }
            // A label resource of -1 falls back to the category's own name.
            if (footballerStatsVM.getLabelRes() != -1)
                label.setText(footballerStatsVM.getLabelRes());
            else
                label.setText(footballerStatsVM.getFootballerStatsCategory().getName());

            diamondClubLock.setVisibility(isDataLocked(footballerStatsVM) ? VISIBLE : GONE);
            joinDiamondClubOverlay.setVisibility(isDataLocked(footballerStatsVM) ? VISIBLE : GONE);
            // Locked stats show the empty-state dash instead of the total. The colors below still
            // follow the real total, so a negative locked total turns the dash the negative color.
            pts.setText(String.valueOf(isDataLocked(footballerStatsVM) ? getContext().getString(R.string.empty_state_dash) : footballerStatsVM.getFootballerStatsCategory().getTotal()));
            pts.setTextColor(ContextCompat.getColor(getContext(), getPointsColorRes(footballerStatsVM.getFootballerStatsCategory().getTotal(), footballerStatsVM.isLiveStats())));
            ptsLabel.setTextColor(ContextCompat.getColor(getContext(), getPointsLabelColorRes(footballerStatsVM.getFootballerStatsCategory().getTotal())));
        } else {
            diamondClubLock.setVisibility(GONE);
            joinDiamondClubOverlay.setVisibility(GONE);
            icon.setImageDrawable(null);
            label.setText("");
            pts.setText("");
        }


    }

    private void clearDetailedStats() {
        // Collapsing first keeps expanded in step with the holder; otherwise the holder would stay
        // open with no rows, and the next tap would collapse it instead of rebuilding.
        if (expanded){
            collapseDetails();
        }
        secondLevelStatsContainer.removeAllViews();
        detailStatsPopulated = false;
    }

    // Hidden stats stay locked unless the user may see locked stats
    public boolean isDataLocked(FootballerStatsVM footballerStatsVM) {
        // Requires a non-null category; setData calls it only inside its non-null branch.
        return footballerStatsVM.getFootballerStatsCategory().isHidden() && !footballerStatsVM.isShowLockedStats();
    }

    @Override
    public void onClick(View view) {

        // Clicks are told apart by view id: the main row toggles the details, and the join button
        // posts an OpenMyWalletEvent.
        if (view.getId() == R.id.row_general_stats_first_level_container_level_container) {
            if (!expanded) {
                expandDetails(view.getContext());
            } else {
                collapseDetails();
            }
        }
        else if (view.getId() == R.id.stats_diamond_club_overlay_btn){
            EventBus.getDefault().post(new OpenMyWalletEvent(true, "data_scout_stats"));
        }
    }

    public void collapseDetails() {
        AnimationHelper.collapse(this.secondLevelStatsContainerHolder, null);
        expanded = false;
    }

    private void expandDetails(Context context) {
        // Rows are built only on the first expand after a clear, before the animation starts;
        // later expands reuse them, and both branches run the same expand.
        if (!detailStatsPopulated) {
            populateDetailedStats(context);
            AnimationHelper.expand(this.secondLevelStatsContainerHolder, null);
        } else {
            AnimationHelper.expand(this.secondLevelStatsContainerHolder, null);
        }
        expanded = true;
    }


    private void populateDetailedStats(Context context) {

        // Each action gets one inflated detail row, which is filled first and then attached with
        // addView. The container isn't cleared here, so only the populated flag stops a second
        // call from duplicating rows.
        for (int i = 0; i < footballerStatsVM.getFootballerStatsCategory().getActions().size(); i++) {
            View child = LayoutInflater.from(context).inflate(R.layout.row_footballer_stats_detailed_internal, secondLevelStatsContainer, false);
            ((TextView) child.findViewById(R.id.row_general_stats_detailed_label)).setText(DynamicLocalisationHelper.DEFAULT.getActionName(footballerStatsVM.getFootballerStatsCategory().getActions().get(i).getName()));
            // The value is colored by the action's own total and the live flag. When locked it
            // turns INVISIBLE rather than GONE, keeping its space while the lock icon shows.
            TextView action_pts = ((TextView) child.findViewById(R.id.row_general_stats_detailed_pts_value));
            action_pts.setText(String.valueOf(footballerStatsVM.getFootballerStatsCategory().getActions().get(i).getTotal()));
            action_pts.setTextColor(ContextCompat.getColor(context, getPointsColorRes(footballerStatsVM.getFootballerStatsCategory().getActions().get(i).getTotal(), footballerStatsVM.isLiveStats())));
            ((TextView) child.findViewById(R.id.row_general_stats_detailed_pts_label)).setTextColor(ContextCompat.getColor(context, getPointsLabelColorRes(footballerStatsVM.getFootballerStatsCategory().getActions().get(i).getTotal())));

            (child.findViewById(R.id.row_general_stats_detailed_pts_value)).setVisibility(isDataLocked(footballerStatsVM) ? INVISIBLE : VISIBLE);
            (child.findViewById(R.id.row_general_stats_detailed_pts_diamond_lock)).setVisibility(isDataLocked(footballerStatsVM) ? VISIBLE : GONE);
            secondLevelStatsContainer.addView(child);

        }

        detailStatsPopulated = true;
    }


    /**
     * Overrides the clickability that setData sets, so it must be called after setData; a later
     * setData with a category makes the row clickable again.
     */
    public void setAllowExpandable(boolean allowExpandable) {
        mainRowContainer.setClickable(allowExpandable);
    }

    /**
     * Negative points win over the live flag: -2 live gives the negative color, 0 live the live
     * color, and 3 not live the default text color.
     */
    @ColorRes
    public int getPointsColorRes(double points, boolean isStatsLive) {

        if(points<0){
            return R.color.stats_negative_points;
        }

        if (isStatsLive){
            return R.color.badge_stats_live_data_text;
        }
        else {
            return R.color.redesign_text_color;
        }
    }

    @ColorRes
    public int getPointsLabelColorRes(double points) {

        // Same sign rule as the value color but with no live variant, so the label for a live
        // total of 5 keeps the default color.
        if (points < 0) {
            return R.color.stats_negative_points;
        } else {
            return R.color.redesign_text_color;
        }
    }


}
