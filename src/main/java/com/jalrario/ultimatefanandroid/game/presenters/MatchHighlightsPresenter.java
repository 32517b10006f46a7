/*
 * Builds a match's highlight timeline from both teams' summaries, attaches footballer details to
 * each entry and pushes the list to the view, newest first. init rebuilds the list from the match
 * on every call. The footballer list is requested asynchronously on the first call and then
 * cached, so later calls only re-match entries against it. On the first call the view therefore
 * receives the list twice: once straight away without footballers, and again once the request
 * delivers them. setView must be called before init, because notifyViewOnChange uses the view
 * without a null check.
 */
package com.jalrario.ultimatefanandroid.game.presenters;

import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamMatchHighlight;
import com.jalrario.ultimatefanandroid.core.RestAPI.ObjectsCupid;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchHighlightVM;
import com.jalrario.ultimatefanandroid.game.ui.MatchHighlightsTimelineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.util.Log;

import rx.Observer;

public class MatchHighlightsPresenter {

    private MatchHighlightsTimelineView view;
    private long optaMatchid;
    private List<MatchHighlightVM> matchHighlightVMs = new ArrayList<>();
    /**
     * Null until the footballer request delivers; a failed request leaves it null, so the next
     * init call requests again.
     */
    private List<Footballer> footballersInfo;


    public MatchHighlightsPresenter() {
    }

    public void setView(MatchHighlightsTimelineView view) {
        this.view = view;
    }


    public void init(Match match) {
        optaMatchid = match.getMatchId();
        // Cleared so that calling init again replaces the entries instead of adding a second copy
        // of every highlight.
        matchHighlightVMs.clear();

        matchHighlightVMs.addAll(transformHighlights(true, match.getHomeTeamData().getSummary(),match));
        matchHighlightVMs.addAll(transformHighlights(false, match.getAwayTeamData().getSummary(),match));
        if (footballersInfo == null) {
            getFootballers(match.getMatchId());
        } else {
            matchFootballers();
        }
        // Runs even while footballers are still loading, so the view first shows the highlights
        // without footballer details.
        notifyViewOnChange();
    }

    private void getFootballers(long matchId) {
        MatchObservables.getFootballersObservable(matchId)
                .subscribe(new Observer<List<Footballer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MatchHighlightsPresenter", "Footballer list request failed", e);
                    }

                    @Override
                    public void onNext(List<Footballer> footballers) {
                        footballersInfo = footballers;
                        matchFootballers();
                        notifyViewOnChange();
                    }
                });
    }

    private void matchFootballers() {
        // Every entry gets its main footballer looked up by id; the second lookup runs only when
        // the highlight carries a related footballer id.
        for (int i = 0; i < matchHighlightVMs.size(); i++) {

            matchHighlightVMs.get(i).setFootballer(ObjectsCupid.getFootballerInfo
                    (matchHighlightVMs.get(i).getMatchHighlight().getFootballerId(), footballersInfo));
            if (matchHighlightVMs.get(i).getMatchHighlight().getRelatedFootballerId() != null) {
                matchHighlightVMs.get(i).setRelatedFootballer(ObjectsCupid.getFootballerInfo(matchHighlightVMs.get(i)
                        .getMatchHighlight().getRelatedFootballerId(), footballersInfo));
            }

        }
    }

    private void notifyViewOnChange() {
        // Sorts by timestamp in descending order, so the most recent highlight is always first in
        // the list sent to the view.
        Collections.sort(matchHighlightVMs, new Comparator<MatchHighlightVM>() {
            @Override
            public int compare(MatchHighlightVM lhs, MatchHighlightVM rhs) {
                return lhs.getMatchHighlight().getTimestamp().compareTo(rhs.getMatchHighlight().getTimestamp())*-1;
            }
        });
        view.onHighlightsChanged(matchHighlightVMs);
    }

    private List<MatchHighlightVM> transformHighlights(boolean isHome, List<TeamMatchHighlight> teamMatchHighlights, Match match) {
        List<MatchHighlightVM> matchHighlightVMs = new ArrayList<>(teamMatchHighlights.size());
        for (int i = 0; i < teamMatchHighlights.size(); i++) {
            // SUB_IN entries are dropped from the timeline completely.
            if (teamMatchHighlights.get(i).getType() != MatchHighlightType.SUB_IN) {
                // An own goal is placed on the opposing side: an own goal in the home summary gets
                // isHome false, while every other type keeps the team it came from.
                matchHighlightVMs.add(new MatchHighlightVM(teamMatchHighlights.get(i).getType() != MatchHighlightType.OWN_GOAL ? isHome : !isHome,
                        teamMatchHighlights.get(i), MatchTime.getActionMatchTime(teamMatchHighlights.get(i).getTimestamp(), match)));
            }
        }
        return matchHighlightVMs;
    }
    
}
