/*
 * Presenter for a team's footballer stats screen, built on StatsPresenter and using its inherited
 * state: view, headerList, currentItemId, liveStats and the header colour and badge maps. init
 * stores the team and user, selects the footballer through onSelectedItemChanged, then loads the
 * team's footballers and the team together to build the header list. The two tab fetch hooks hand
 * team-scoped observables from MatchObservables to the inherited fetch methods. The create
 * overrides turn a stats response into row view models, and each non-empty list ends with a blank
 * trailing entry.
 */
package com.jalrario.ultimatefanandroid.stats;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.DataScoutStatsCategory;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.FootballerLastMatchesStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchesStatsM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

class FootballersStatsPresenter extends StatsPresenter {

    /**
     * Assigned first in init, so anything triggered by onSelectedItemChanged, and both tab
     * fetchers, already have the team.
     */
    private long teamId;

    public void init(long footballerId, long teamId, long userId) {
        this.teamId = teamId;
        this.userId = userId;
        onSelectedItemChanged(footballerId);
        fetchFootballers(teamId);
    }

    @Override
    protected <T extends DataScoutStats>
    List<FootballerStatsVM> createDataScoutStats(long footballerId, ProfileREST profile, T dsStats) {
        // The cast needs a FootballerStats. Any other DataScoutStats subtype throws
        // ClassCastException.
        FootballerStats stats = (FootballerStats) dsStats;
        List<FootballerStatsVM> items = new ArrayList<>();
        // Each category gets its own view model, sharing the footballer id, the profile and the
        // response's live flag.
        for (int i = 0; i < stats.getStatsHolder().getCategories().size(); i++) {
            items.add(
                    new FootballerStatsVM(footballerId,profile,
                            stats.getStatsHolder().getCategories().get(i),
                            stats.isLiveStats())
            );
        }
        // Example: three categories give four items, the last with no profile, no category and
        // liveStats false. An empty response stays empty, so the pager adapter shows its
        // no-results message.
        if(items.size() > 0) { // append a trailing item without category data
            items.add(
                    new FootballerStatsVM(footballerId,null,  null,  false)
            );
        }
        return items;
    }

    @Override
    protected <T extends LastMatchesStatsM>
    List<LastMatchStatsVM> createLastMatchesStats(long footballerId, ProfileREST profile, T items) {
        FootballerLastMatchesStats lastMatchesItems = (FootballerLastMatchesStats) items;
        List<LastMatchStatsVM> statsItems = new ArrayList<>();
        for (int i = 0; i < lastMatchesItems.getMatches().size(); i++) {
            statsItems.add(
                    new LastMatchStatsVM(footballerId,profile,
                            lastMatchesItems.getMatches().get(i))
            );
        }
        // Same rule as for categories: n matches give n+1 items, and the extra item has id -1 and
        // no profile or match.
        if(statsItems.size() > 0) { // append a trailing item without match data
            statsItems.add(
                    new LastMatchStatsVM(-1,null,  null)
            );
        }
        return statsItems;
    }

    @Override
    protected void fetchFirstTabStats(long footballerId) {
        fetchDataScoutStats(MatchObservables.getFootballerGeneralStats(footballerId,teamId),footballerId);
    }

    @Override
    protected void fetchSecondTabStats(long footballerId) {
        fetchLastMatchesStats(MatchObservables.getFootballerLastMatchesStats(footballerId,teamId),footballerId);
    }

    private void fetchFootballers(final long teamId) {
        // zip pairs the footballer list with the team and builds the header list from both. Each
        // pair arrives in onNext as one list.
        Observable.zip(
                MatchObservables.getTeamFootballers(teamId, true),
                MatchObservables.getTeamObservable(teamId),
                new Func2<List<Footballer>, Team, List<StatsHeaderVM>>() {
                    @Override
                    public List<StatsHeaderVM> call(List<Footballer> footballers, Team team) {
                        return createFootballersList(footballers, teamId, team);
                    }
                }
        ).subscribe(new Subscriber<List<StatsHeaderVM>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error from either source ends the zip and is forwarded to the view with the
                // exception's message.
                view.showErrorMessage(-1,e.getMessage());
            }

            @Override
            public void onNext(List<StatsHeaderVM> items) {
                // Order matters: colours and the badge are applied to the new list before the
                // selected position is looked up and the list is handed to the view.
                headerList = items;
                addHeaderItemInformation(currentItemId);
                currentItemListPosition = getFootballerPosition(headerList,currentItemId);
                // A footballer with no liveStats entry counts as not live. The position is -1 when
                // the selected footballer is not in the team list.
                view.onHeaderListChanged(currentItemListPosition,headerList,liveStats.get(currentItemId) !=null?liveStats.get(currentItemId):false);
            }
        });
    }

    /**
     * Linear search by item id that returns the first match, or -1 if none matches.
     */
    private int getFootballerPosition(List<StatsHeaderVM> headerList, long currentItemId) {
        for (int i = 0; i < headerList.size(); i++) {
            if(headerList.get(i).getItemId() == currentItemId){
                return i;
            }
        }
        return -1;
    }

    private List<StatsHeaderVM>
    createFootballersList(List<Footballer> footballers,long teamId, Team team) {
        List<StatsHeaderVM> items = new ArrayList<>();
        // A null footballer list yields an empty header list rather than failing.
        if (footballers == null)
            return items;
        for (int i = 0; i < footballers.size(); i++) {
            items.add(new FootballerStatsHeaderVM(footballers.get(i), teamId, team));
        }
        return items;
    }

    @Override
    protected boolean addHeaderItemInformation(long currentItemId) {
        // Does nothing and returns false while the header list is not loaded, or when no badge
        // score is stored for this id. Otherwise it returns true only if some header has this id.
        if(headerList !=null && headerItemBadgeScore.get(currentItemId) !=null ){
            boolean allChecksFinished = false;
            for (int i = 0; i < headerList.size(); i++) {
                // The gradient values come from the selected footballer's entry, so every header
                // shares one background.
                headerList.get(i).setBgGradientStart(headerItemBgGradientStart.get(currentItemId));
                headerList.get(i).setBgGradientEnd(headerItemBgGradientEnd.get(currentItemId));
                if(headerList.get(i).getItemId() == currentItemId){
                    // Only the matching header receives the badge score, and a match is what makes
                    // the method return true.
                    headerList.get(i).setBadgePoints(headerItemBadgeScore.get(currentItemId));
                    allChecksFinished = true;
                }
            }
            return allChecksFinished;
        }
        return false;
    }

}
