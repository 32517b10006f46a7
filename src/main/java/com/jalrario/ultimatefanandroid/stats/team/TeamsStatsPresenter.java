/*
 * Presenter for the two-team stats screen, filling in the hooks of StatsPresenter. init records
 * the ids, selects the chosen team and requests both teams; when they arrive, the header list is
 * rebuilt with home then away, any stored badge score is applied, and the view is told the
 * selected position and live flag. The two tab hooks choose the team observables, and the two
 * builders turn responses into view-model lists, each ending in an extra trailing item.
 */
package com.jalrario.ultimatefanandroid.stats.team;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamLastMatchesStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchesStatsM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.stats.DataScoutStats;
import com.jalrario.ultimatefanandroid.stats.FootballerStatsVM;
import com.jalrario.ultimatefanandroid.stats.LastMatchStatsVM;
import com.jalrario.ultimatefanandroid.stats.StatsHeaderVM;
import com.jalrario.ultimatefanandroid.stats.StatsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TeamsStatsPresenter extends StatsPresenter {
    private long optaMacthId;
    private long homeTeamId;
    private long awayTeamId;

    @Override
    protected <T extends DataScoutStats> List<FootballerStatsVM> createDataScoutStats(long itemId, ProfileREST footballerProfile, T stats) {
        List<FootballerStatsVM> statsVMs = new ArrayList<>();

        TeamStats teamStats = (TeamStats) stats;
        for (int i = 0; i < teamStats.getStats().getCategories().size(); i++) {
            statsVMs.add(new FootballerStatsVM(itemId, footballerProfile, teamStats.getStats().getCategories().get(i), teamStats.isLiveStats()));
        }
        statsVMs.add(new FootballerStatsVM(itemId, null, null, false));

        return statsVMs;
    }

    @Override
    protected <T extends LastMatchesStatsM> List<LastMatchStatsVM> createLastMatchesStats(long itemId, ProfileREST footballerProfile, T stats) {
        TeamLastMatchesStats lastMatchesStats = (TeamLastMatchesStats) stats;
        List<LastMatchStatsVM> matchStatsVMs = new ArrayList<>();
        for (int j = 0; j < lastMatchesStats.getMatches().size(); j++) {
            matchStatsVMs.add(new LastMatchStatsVM(itemId, footballerProfile, lastMatchesStats.getMatches().get(j)));
        }
        matchStatsVMs.add(new LastMatchStatsVM(-1, null, null));

        return matchStatsVMs;
    }

    @Override
    protected boolean addHeaderItemInformation(long itemId) {
        // Returns false while headers are still loading or no score is stored for this id; onNext
        // calls this again once the list exists, so a score that arrived earlier still gets
        // applied.
        if (headerList == null
                || headerItemBadgeScore.get(itemId) == null) {
            return false;
        }

        for (int i = 0; i < headerList.size(); i++) {
            if (headerList.get(i).getItemId() == itemId) {
                headerList.get(i).setBadgePoints(headerItemBadgeScore.get(itemId));
                return true;
            }
        }
        return false;
    }

    @Override
    protected void fetchFirstTabStats(long itemId) {
        fetchDataScoutStats(MatchObservables.getTeamDataScoutStats(itemId), itemId);
    }

    @Override
    protected void fetchSecondTabStats(long itemId) {
        fetchLastMatchesStats(MatchObservables.getLastMatchesTeamStats(itemId), itemId);
    }

    /**
     * The selected item is changed before the header request goes out, so onNext reads
     * currentItemId after this call has run.
     */
    public void init(long optaMatchId, long homeTeamId, long awayTeamId, long selectedTeamId, long userId) {
        this.optaMacthId = optaMatchId;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.userId = userId;

        onSelectedItemChanged(selectedTeamId);

        fetchHeaderList(homeTeamId, awayTeamId, selectedTeamId);
    }

    private void fetchHeaderList(long homeTeamId, long awayTeamId, long selectedTeamId) {
        MatchObservables.getTeamsObservable(homeTeamId, awayTeamId)
                .subscribe(new Subscriber<Team[]>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   view.showErrorMessage(-1, e.getMessage());
                               }

                               @Override
                               public void onNext(Team[] teams) {
                                   headerList = new ArrayList<>();
                                   // Needs at least two teams; a shorter array throws here. Index
                                   // 0 becomes the first header, index 1 the second.
                                   headerList.add(new TeamStatsHeaderVM(teams[0]));
                                   headerList.add(new TeamStatsHeaderVM(teams[1]));

                                   addHeaderItemInformation(currentItemId);
                                   // Gives -1 when the selected team is not among the returned
                                   // teams.
                                   currentItemListPosition = getItemPosition(headerList, selectedTeamId);

                                   // A team with no liveStats entry is passed as not live.
                                   view.onHeaderListChanged(currentItemListPosition, headerList, liveStats.get(selectedTeamId) != null ? liveStats.get(selectedTeamId) : false);
                               }
                           }
                );
    }

    /**
     * Linear search by item id, returning the first match or -1.
     */
    private int getItemPosition(List<StatsHeaderVM> headerItems, long itemId) {
        for (int i = 0; i < headerItems.size(); i++) {
            if (itemId == headerItems.get(i).getItemId()) {
                return i;
            }
        }

        return -1;
    }
}
