/*
 * Shows a footballer's last match as a row: opponent crest and name, the score with a result
 * abbreviation, and the match points, behind a lock icon and a join overlay when the stats are
 * hidden from the user. Tapping the row builds one nested RowDataScoutStatsView per stats category
 * and animates the holder open or closed. The rows are built once and kept until setLastMatchData
 * decides they no longer match the data. The crest arrives asynchronously from ImageLoader, so its
 * callback checks that the row still shows the same match before drawing it.
 */
package com.jalrario.ultimatefanandroid.stats;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.AnimationHelper;
import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchStats;
import com.jalrario.ultimatefanandroid.events.OpenMyWalletEvent;

import de.greenrobot.event.EventBus;

class RowLastMatchStatsView extends LinearLayout implements View.OnClickListener {

    private ImageView teamCrest;
    private TextView teamName;
    private TextView matchResult;
    private View ptsContainer;
    private TextView ptsValue;
    private TextView ptsLabel;
    private ViewGroup detailedStatsContainer;
    private View firstLevel;
    /**
     * Latest data passed to setLastMatchData. The crest callback and populateDetailedStats read it
     * when they run, not the data that was current when they were started.
     */
    private LastMatchStatsVM footballerLastMatchStatsVM;
    private boolean expanded;
    /**
     * Set once the nested category rows exist; clearDetailedStats resets it so the next tap
     * rebuilds them.
     */
    private boolean detailStatsPopulated;
    private View diamondClubLock;
    private View joinDiamonClubOverlay;
    private View detailedStatsContainerHolder;
    private View joinDiamondClubBtn;

    public RowLastMatchStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.row_last_matches_stats_internal, this, true);

        teamCrest = (ImageView) findViewById(R.id.row_last_macthes_stats_team_crest);
        teamName = (TextView) findViewById(R.id.row_last_macthes_stats_team_name);
        matchResult = ((TextView) findViewById(R.id.row_last_macthes_stats_result));
        ptsContainer = findViewById(R.id.row_last_macthes_stats_pts_container);
        ptsValue = (TextView) findViewById(R.id.row_last_macthes_stats_pts_value);
        ptsLabel = (TextView) findViewById(R.id.row_last_macthes_stats_pts_label);
        detailedStatsContainer = (ViewGroup) findViewById(R.id.row_last_macthes_stats_detailed_container);
        firstLevel = findViewById(R.id.row_last_matches_stats_main_row_container);
        diamondClubLock = findViewById(R.id.row_last_matches_stats_pts_diamond_lock);
        joinDiamonClubOverlay = findViewById(R.id.row_last_macthes_stats_join_diamond_overlay);
        detailedStatsContainerHolder = findViewById(R.id.row_last_matches_stats_detailed_container_holder);
        joinDiamondClubBtn = findViewById(R.id.stats_diamond_club_overlay_btn);

        // Only the main row and the join button get listeners, and onClick tells them apart by id.
        firstLevel.setOnClickListener(this);
        joinDiamondClubBtn.setOnClickListener(this);


    }

    public void setLastMatchData(LastMatchStatsVM footballerLastMatchStatsVM) {

        // Built detail rows are dropped when the item id differs, when either the old or the new
        // data has no stats, or when the match ids differ. Otherwise earlier rows stay.
        if (this.footballerLastMatchStatsVM != null && (footballerLastMatchStatsVM.getItemId() != this.footballerLastMatchStatsVM.getItemId()
                || footballerLastMatchStatsVM.getLastMatchStats() == null || this.footballerLastMatchStatsVM.getLastMatchStats() == null
                || footballerLastMatchStatsVM.getLastMatchStats().getMatchId() != this.footballerLastMatchStatsVM.getLastMatchStats().getMatchId())) {
            clearDetailedStats();
        }
        this.footballerLastMatchStatsVM = footballerLastMatchStatsVM;

        // Without stats the row shows no match details and can't be tapped open; the crest turns
        // INVISIBLE rather than GONE so it keeps its space. Texts from earlier data are hidden,
        // not cleared.
        this.teamName.setVisibility(footballerLastMatchStatsVM.getLastMatchStats() != null ? VISIBLE : GONE);
        this.teamCrest.setVisibility(footballerLastMatchStatsVM.getLastMatchStats() != null ? VISIBLE : INVISIBLE);
        this.matchResult.setVisibility(footballerLastMatchStatsVM.getLastMatchStats() != null ? VISIBLE : GONE);
        this.ptsContainer.setVisibility(footballerLastMatchStatsVM.getLastMatchStats() != null ? VISIBLE : GONE);
        this.firstLevel.setClickable(footballerLastMatchStatsVM.getLastMatchStats() != null);
        if (footballerLastMatchStatsVM.getLastMatchStats() != null) {
            // The crest is requested along with the match id, so the callback can ignore a result
            // that arrives after the row has moved to another match.
            loadTeamCrest(footballerLastMatchStatsVM.getLastMatchStats().getEnemyTeamId(), footballerLastMatchStatsVM.getLastMatchStats().getMatchId());
            this.teamName.setText(footballerLastMatchStatsVM.getLastMatchStats().getEnemyTeamName());
            // Team score comes first: scores of 2 and 1 give "2 - 1 " followed by the abbreviation
            // from getResultAbbreviation.
            this.matchResult.setText(footballerLastMatchStatsVM.getLastMatchStats().getTeamScore() + " - " + footballerLastMatchStatsVM.getLastMatchStats().getEnemyTeamScore() + " " + getResultAbbreviation(footballerLastMatchStatsVM.getLastMatchStats(), getContext()));
            // Locked stats show the empty-state dash, while both colors below still come from the
            // real total.
            this.ptsValue.setText(isDataLocked(footballerLastMatchStatsVM) ? getContext().getString(R.string.empty_state_dash) : String.valueOf(footballerLastMatchStatsVM.getLastMatchStats().getStats().getTotal()));
            this.ptsValue.setTextColor(ContextCompat.getColor(getContext(), getPointsTextColor(footballerLastMatchStatsVM.getLastMatchStats().getStats().getTotal())));
            this.ptsLabel.setTextColor(ContextCompat.getColor(getContext(), getPointsLabelTextColor(footballerLastMatchStatsVM.getLastMatchStats().getStats().getTotal())));
            this.diamondClubLock.setVisibility(isDataLocked(footballerLastMatchStatsVM) ? VISIBLE : GONE);
            this.joinDiamonClubOverlay.setVisibility(isDataLocked(footballerLastMatchStatsVM) ? VISIBLE : GONE);

        }

    }

    private void clearDetailedStats() {
        if (expanded){
            collapseDetails();
        }
        detailedStatsContainer.removeAllViews();
        detailStatsPopulated = false;
    }

    // Hidden stats stay locked unless the user may see locked stats
    public boolean isDataLocked(LastMatchStatsVM footballerLastMatchStatsVM) {
        return footballerLastMatchStatsVM.getLastMatchStats().getStats().isHidden() && !footballerLastMatchStatsVM.isShowLockedStats();
    }


    public void loadTeamCrest(final long enemyTeamId, final long matchId) {
        // The placeholder crest is set first so no earlier crest stays visible while the new one
        // loads; start, failure and cancel leave the placeholder in place.
        teamCrest.setImageResource(R.drawable.ic_ufl_crest);
        // loadImage is given no target view, so the bitmap reaches the ImageView only through
        // onLoadingComplete below.
        ImageLoader.getInstance().loadImage(TeamCrestURLRetriever.getTeamCrestString(enemyTeamId), Constans.DEFAULT_CREST_OPTIONS, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only show the crest if the row still shows the match it was requested for
                if (footballerLastMatchStatsVM.getLastMatchStats() != null
                        && matchId == footballerLastMatchStatsVM.getLastMatchStats().getMatchId() && getContext() != null)
                    teamCrest.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private String getResultAbbreviation(LastMatchStats lastMatchStats, Context context) {
        // The result is from this team's side: 3-1 gives the won string, 0-2 the lost string, and
        // equal scores such as 1-1 the draw string.
        if (lastMatchStats.getTeamScore() > lastMatchStats.getEnemyTeamScore()) {
            return context.getString(R.string.stats_won_abbreviation);
        } else if (lastMatchStats.getTeamScore() < lastMatchStats.getEnemyTeamScore()) {
            return context.getString(R.string.stats_lost_abbreviation);
        } else {
            return context.getString(R.string.stats_draw_abbreviation);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.row_last_matches_stats_main_row_container) {
            if (!expanded) {
                // Rows are built before the expand animation starts, and only on the first expand
                // since the last clear.
                if (!detailStatsPopulated) {
                    populateDetailedStats(view.getContext());
                }
                expandDetails();
            } else {
                collapseDetails();
            }
        }
        else if(view.getId() == R.id.stats_diamond_club_overlay_btn){
            EventBus.getDefault().post(new OpenMyWalletEvent(true, "data_scout_stats"));
        }
    }

    private void collapseDetails() {
        AnimationHelper.collapse(this.detailedStatsContainerHolder, null);
        expanded = false;

    }

    private void expandDetails() {
        AnimationHelper.expand(this.detailedStatsContainerHolder, null);
        expanded = true;
    }


    private void populateDetailedStats(Context context) {
        // Clearing first makes a second call replace the rows rather than append to them.
        detailedStatsContainer.removeAllViews();

        for (int i = 0; i < footballerLastMatchStatsVM.getLastMatchStats().getStats().getCategories().size(); i++) {
            // The root of the row_footballer_stats layout must be a RowDataScoutStatsView, or this
            // cast throws.
            RowDataScoutStatsView row = (RowDataScoutStatsView) LayoutInflater.from(context).inflate(R.layout.row_footballer_stats, detailedStatsContainer, false);
            // Each category is wrapped in a new FootballerStatsVM that carries this row's item id
            // and profile.
            row.setData(new FootballerStatsVM(footballerLastMatchStatsVM.getItemId(), footballerLastMatchStatsVM.getProfile(), footballerLastMatchStatsVM.getLastMatchStats().getStats().getCategories().get(i), false));
            // Must follow setData, which makes a row with a category clickable, so nested rows
            // never open their own action details.
            row.setAllowExpandable(false);
            detailedStatsContainer.addView(row);

        }
        detailStatsPopulated = true;

    }

    @ColorRes
    private int getPointsLabelTextColor(double points) {
            // Negative totals use the negative color and anything else, zero included, the default
            // text color; unlike the category rows, there is no live variant.
            if (points < 0) {
                return R.color.stats_negative_points;
            } else {
                return R.color.redesign_text_color;
            }
    }

    @ColorRes
    private int getPointsTextColor(double points) {
            // Same rule as getPointsLabelTextColor: -1.5 gives the negative color and 0 the
            // default.
            if (points < 0) {
                return R.color.stats_negative_points;
            } else {
                return R.color.redesign_text_color;
            }
    }
}
