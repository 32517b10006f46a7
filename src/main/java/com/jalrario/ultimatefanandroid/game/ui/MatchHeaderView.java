/*
 * Shows a collapsing match header with both crests, the scores and the match clock, and animates
 * them as the enclosing AppBarLayout scrolls. setMatch fills in the scores and the clock. If the
 * cached teams have the same home and away ids it reuses them; otherwise it blanks the crests and
 * loads the teams asynchronously. It then starts a handler loop that redraws the clock every
 * second while the match is in play. reset clears all of this and sets a flag so that a late teams
 * response is dropped. Tapping a crest posts an EventBus event naming that side's team.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.utils.TeamCrestURLRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.events.OpenTeamStatsScreenEvent;
import com.jalrario.ultimatefanandroid.ui.TeamCrestNew;

import de.greenrobot.event.EventBus;

import rx.Observer;

import timber.log.Timber;

public class MatchHeaderView extends LinearLayout implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * This is the crest scale when fully collapsed; when fully expanded the scale reaches 1.0.
     */
    private static final float MIN_CREST_SCALE = 0.5f;
    private TextView homeTeamScore;
    private TextView awayTeamScore;
    private TextView matchTime;
    private TeamCrestNew homeCrest;
    private TeamCrestNew awayCrest;
    /**
     * This is measured lazily on the first layout; 0 means not measured yet.
     */
    private int maxOffset;

    /**
     * Holds [home, away] from the last accepted load; it is null before any load and after reset.
     */
    private Team[] teams;

    private View homeTeamName;
    private View awayTeamName;

    private Handler handler;
    private Match match;
    /**
     * reset sets this flag and setMatch clears it; a teams response that arrives while it is true
     * is ignored.
     */
    private boolean reset;

    /**
     * The loop reschedules itself only while a match is set and its status lies strictly between
     * Lineups and Ended, so it ends on its own after the match ends or after reset.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Timber.d("shybar timer tick");
            if (match != null) {
                showMatchTime(match);
                // keep ticking only while the match is running
                if (match.getStatus().isAfter(MatchState.Lineups) && match.getStatus().isBefore(MatchState.Ended)) {
                    handler.postDelayed(runnable, 1000);
                }
            }
        }
    };

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_match_header_internal, this, true);
        //crests
        homeCrest = (TeamCrestNew) findViewById(R.id.view_match_header_crest_left);
        awayCrest = (TeamCrestNew) findViewById(R.id.view_match_header_crest_right);
        homeTeamName = homeCrest.findViewById(R.id.view_team_crest_text);
        awayTeamName = awayCrest.findViewById(R.id.view_team_crest_text);
        //texts
        matchTime = (TextView) findViewById(R.id.view_match_header_time);
        homeTeamScore = (TextView) findViewById(R.id.view_match_header_home_score);
        awayTeamScore = (TextView) findViewById(R.id.view_match_header_away_score);

        handler = new Handler();
    }

    public MatchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // b is the bottom edge, so maxOffset becomes that edge minus the theme's action bar
        // height. If the theme does not resolve actionBarSize, the whole bottom edge is used.
        if (maxOffset == 0) {
            TypedValue typedValue = new TypedValue();
            int actionBarHeight = 0;
            if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            }
            maxOffset = b - actionBarHeight;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset goes from 0 when expanded to -maxOffset when collapsed, so r =
        // offset/maxOffset + 1 falls from 1 to 0. Example with maxOffset 400: an offset of -200
        // gives r 0.5 and scale 0.25 + 0.5 = 0.75; -400 gives 0.5; 0 gives 1.0.
        float scale = Math.abs((verticalOffset / (float) maxOffset + 1) * 0.5f) + MIN_CREST_SCALE;
        Timber.d("shybar onOffsetChanged: verticalOffset: %d, scale: %f", verticalOffset, scale);
        // Scores and time shift down by half the scroll distance and crests by 0.7. The home crest
        // moves right by 0.6 and the away crest moves left by 0.5, because the offset is negative,
        // so both crests drift toward the centre.
        homeTeamScore.setTranslationY(Math.abs(verticalOffset) * 0.5f);
        awayTeamScore.setTranslationY(Math.abs(verticalOffset) * 0.5f);
        matchTime.setTranslationY(Math.abs(verticalOffset) * 0.5f);
        awayCrest.setTranslationY(Math.abs(verticalOffset) * 0.7f);
        homeCrest.setTranslationY(Math.abs(verticalOffset) * 0.7f);
        homeCrest.setTranslationX(Math.abs(verticalOffset) * 0.6f);
        awayCrest.setTranslationX(verticalOffset * 0.5f);
        homeCrest.setScaleY(scale);
        homeCrest.setScaleX(scale);
        awayCrest.setScaleY(scale);
        awayCrest.setScaleX(scale);
        // Team names fade by the same ratio r: opaque when expanded, transparent at full collapse.
        homeTeamName.setAlpha(verticalOffset / (float) maxOffset + 1);
        awayTeamName.setAlpha(verticalOffset / (float) maxOffset + 1);

        // Click listeners are set here on every offset change, so crest taps only respond after
        // the first offset callback.
        homeCrest.setOnClickListener(this);
        awayCrest.setOnClickListener(this);
    }

    public void setMatch(Match match) {
        reset = false;
        this.match = match;
        if (getContext() == null) {
            return;
        }
        homeTeamScore.setText(String.valueOf(match.getHomeScore()));
        awayTeamScore.setText(String.valueOf(match.getAwayScore()));

        showMatchTime(match);

        // A new load is needed when no teams are cached or when either cached id differs from the
        // match's home or away id.
        if (teams == null || !(teams[0].getId() == match.getHomeTeamId() && teams[1].getId() == match.getAwayTeamId())) {
            if (getContext() != null) {
                // Crests are blanked while loading so the previous teams do not sit next to the
                // new scores; if the load fails they stay blank.
                homeCrest.setTeam("", "");
                awayCrest.setTeam("", "");
            }
            MatchObservables.getTeamsObservable(match.getMatchId()).subscribe(new Observer<Team[]>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Team[] teams) {
                    // Drops the response if reset ran after this request was made.
                    if (reset) {
                        return;
                    }
                    // The result is accepted only if the teams still match the current match, so a
                    // slow response for an earlier match cannot overwrite newer crests.
                    if (teams[0].getTeamId() == MatchHeaderView.this.match.getHomeTeamId() && teams[1].getTeamId() == MatchHeaderView.this.match.getAwayTeamId()) {
                        MatchHeaderView.this.teams = teams;
                        if (getContext() != null) {
                            showTeamsInfo();
                        }
                    } else {
                        return;
                    }
                }
            });
        } else {
            showTeamsInfo();
        }
        // This runs on every update; startTimer clears queued callbacks first, so repeated
        // setMatch calls never stack more than one tick loop.
        startTimer();
    }

    private void showMatchTime(Match match) {
        // Before FirstHalf the clock shows the scheduled kickoff as HH:mm; after that, MatchTime
        // works out the running time from the status and the start of the current period.
        String minutes = match.getStatus().isBefore(MatchState.FirstHalf) ? match.getMatchTime().toString("HH:mm") : MatchTime.getMatchTime(match.getStatus(), new MatchVM(match).getCurrentPeriodStartTime());
        matchTime.setText(minutes);
    }

    private void showTeamsInfo() {
        if (getContext() != null) {
            homeCrest.setTeam(teams[0].getShortName(), TeamCrestURLRetriever.getTeamCrestString(teams[0].getId()));
            awayCrest.setTeam(teams[1].getShortName(), TeamCrestURLRetriever.getTeamCrestString(teams[1].getId()));
        }
    }

    public void reset() {
        reset = true;
        teams = null;
        // With match null, the next tick neither redraws nor reschedules, so reset also ends the
        // clock loop.
        match = null;
        homeTeamScore.setText(R.string.empty_state_dash);
        awayTeamScore.setText(R.string.empty_state_dash);
        matchTime.setText(R.string.empty_state_dash);

        homeCrest.setTeam(null, (String) null);
        awayCrest.setTeam(null, (String) null);
    }

    public void startTimer() {
        // Passing null removes everything queued on this handler, leaving only the fresh tick.
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable);
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a match is set. Each event carries both team ids plus, last, the
        // id of the tapped side's team.
        if(match != null){
            if (v.getId() == R.id.view_match_header_crest_left) {
                EventBus.getDefault().post(new OpenTeamStatsScreenEvent(match.getMatchId(), match.getHomeTeamId(), match.getAwayTeamId(), match.getHomeTeamId()));
            } else if (v.getId() == R.id.view_match_header_crest_right) {
                EventBus.getDefault().post(new OpenTeamStatsScreenEvent(match.getMatchId(), match.getHomeTeamId(), match.getAwayTeamId(), match.getAwayTeamId()));
            }
        }
    }
}
