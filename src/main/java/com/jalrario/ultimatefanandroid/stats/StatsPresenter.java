/*
 * Drives a two-page stats screen for a list of header cards, keeping per-item results for a
 * general data-scout page and a last-matches page and pushing them to a FootballersStatsView.
 * Selecting a card or a tab updates currentItemId or currentStatsPagerPosition, then either shows
 * a stored list or calls the abstract fetchers. The protected helpers fetchDataScoutStats and
 * fetchLastMatchesStats take a request Observable and zip it with the user's profile. They store
 * the mapped list by item id and show it only if that item is still current. setView must be
 * called before any selection or fetch.
 */
package com.jalrario.ultimatefanandroid.stats;

import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.LastMatchesStatsM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public abstract class StatsPresenter {

    protected int currentStatsPagerPosition;
    protected int currentItemListPosition;
    protected long userId;
    protected long currentItemId;
    /**
     * Per-item stores keyed by item id. A missing key means the item is not loaded yet, and the
     * page logic treats a null entry as the cue to fetch.
     */
    protected Map<Long, List<FootballerStatsVM>> firstTabStats = new HashMap<>();
    protected Map<Long, List<LastMatchStatsVM>> secondTabStats = new HashMap<>();
    /**
     * Header card data taken from each data-scout response, keyed by item id, and filled before
     * that response's list is stored.
     */
    protected Map<Long, Double> headerItemBadgeScore = new HashMap<>();
    protected Map<Long, String> headerItemBgGradientStart = new HashMap<>();
    protected Map<Long, String> headerItemBgGradientEnd = new HashMap<>();
    protected List<StatsHeaderVM> headerList;
    protected Map<Long, Boolean> liveStats = new HashMap<>();

    protected FootballersStatsView view;

    public void setView(FootballersStatsView view) {
        this.view = view;
    }

    protected void onSelectedItemChanged(long itemId) {
        // The data-scout list is requested whenever it is missing, whatever page is showing,
        // because its response also fills the badge score, gradient colours and live flag for the
        // header cards.
        currentItemId = itemId;
        if (firstTabStats.get(itemId) == null) {
            fetchFirstTabStats(itemId);
        }
        // Only the visible page is refreshed. On the data-scout page a missing list is not
        // reported here, because the fetch above shows it when it arrives.
        if (currentStatsPagerPosition == FootballerStatsVpAdapter.PAGE_DATA_SCOUT) {
            if (firstTabStats.get(itemId) != null) {
                view.onGeneralFootballerStatsChanged(itemId, firstTabStats.get(itemId));
            }
        } else if(currentStatsPagerPosition == FootballerStatsVpAdapter.PAGE_LAST_MATCHES){
            if (secondTabStats.get(itemId) != null) {
                view.onLastMatchesFootballerStatsChanged(itemId, secondTabStats.get(itemId));
            } else {
                fetchSecondTabStats(itemId);
            }
        }
    }

    public void onStatsTabSelected(int position) {
        // Reselecting the current tab does nothing. A zero currentItemId, the field default, means
        // no card has been selected yet, so nothing is fetched.
        if (position == currentStatsPagerPosition || currentItemId == 0) {
            return;
        }
        currentStatsPagerPosition = position;
        if (position == FootballerStatsVpAdapter.PAGE_DATA_SCOUT) {
            if (firstTabStats.get(currentItemId) == null) {
                fetchFirstTabStats(currentItemId);
            } else {
                view.onGeneralFootballerStatsChanged(currentItemId, firstTabStats.get(currentItemId));
            }
        } else if(position == FootballerStatsVpAdapter.PAGE_LAST_MATCHES) {
            if (secondTabStats.get(currentItemId) != null) {
                view.onLastMatchesFootballerStatsChanged(currentItemId, secondTabStats.get(currentItemId));
            } else {
                if (secondTabStats.get(currentItemId) == null) {
                    fetchSecondTabStats(currentItemId);
                } else {
                    view.onLastMatchesFootballerStatsChanged(currentItemId, secondTabStats.get(currentItemId));
                }
            }
        }
    }

    /**
     * Maps a card pager position to its item id; headerList must already hold that position.
     */
    private long getItemId(int position) {
        return headerList.get(position).getItemId();
    }

    protected <T extends DataScoutStats> void fetchDataScoutStats(Observable<T> fetchObservable, final long itemId) {
        // Index 0 is the data-scout page for progress and error reporting.
        view.showPageProgress(0, true);
        // zip waits for both the profile and the stats request and pairs their emissions in order.
        // Any error from either source goes to onError.
        Observable.zip(
                ProfileObservables.getProfile(userId),
                fetchObservable,
                new Func2<ProfileREST, T, List<FootballerStatsVM>>() {
                    @Override
                    public List<FootballerStatsVM> call(ProfileREST user, T teamDataScoutStats) {
                        // The header maps are filled inside the combiner, so they are set before
                        // onNext stores the list and calls addHeaderItemInformation.
                        headerItemBadgeScore.put(itemId, teamDataScoutStats.getBadgePoints());
                        headerItemBgGradientStart.put(itemId, teamDataScoutStats.getBgGradientStartColor());
                        headerItemBgGradientEnd.put(itemId, teamDataScoutStats.getBgGradientEndColor());
                        liveStats.put(itemId, teamDataScoutStats.isLiveStats());
                        return createDataScoutStats(itemId, user, teamDataScoutStats);
                    }
                }
        ).subscribe(new Subscriber<List<FootballerStatsVM>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner is hidden whichever item is current.
                view.showPageProgress(0, false);
                view.showErrorMessage(0, e.getMessage());
            }

            @Override
            public void onNext(List<FootballerStatsVM> footballerStatsVM) {
                // Results are stored even if the user has moved to another card. The page is
                // updated and its spinner hidden only while itemId is still current, and the
                // header list is pushed only when addHeaderItemInformation returns true.
                firstTabStats.put(itemId, footballerStatsVM);
                if(addHeaderItemInformation(itemId)) {
                    view.onHeaderListChanged(currentItemListPosition, headerList, liveStats.get(itemId));
                }
                if (currentItemId == itemId) {
                    view.showPageProgress(0, false);
                    view.onGeneralFootballerStatsChanged(itemId, footballerStatsVM);
                }
            }
        });
    }

    protected abstract <T extends DataScoutStats> List<FootballerStatsVM> createDataScoutStats(long itemId, ProfileREST user, T teamDataScoutStats);

    protected abstract boolean addHeaderItemInformation(long itemId);

    protected <T extends LastMatchesStatsM> void fetchLastMatchesStats(Observable<T> observable, final long itemId) {
        // Index 1 is the last-matches page. The flow matches fetchDataScoutStats, but no header
        // data is collected.
        view.showPageProgress(1, true);
        Observable.zip(
                ProfileObservables.getProfile(userId),
                observable,
                new Func2<ProfileREST, T, List<LastMatchStatsVM>>() {
                    @Override
                    public List<LastMatchStatsVM> call(ProfileREST user, T lastMatchesStatsM) {
                        return createLastMatchesStats(itemId, user, lastMatchesStatsM);
                    }
                }
        ).subscribe(new Subscriber<List<LastMatchStatsVM>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showPageProgress(1, false);
                view.showErrorMessage(1, e.getMessage());
            }

            @Override
            public void onNext(List<LastMatchStatsVM> lastMatchStatsVMs) {
                secondTabStats.put(itemId, lastMatchStatsVMs);
                if (currentItemId == itemId) {
                    view.showPageProgress(1, false);
                    view.onLastMatchesFootballerStatsChanged(itemId, lastMatchStatsVMs);
                }
            }
        });
    }

    protected abstract <T extends LastMatchesStatsM> List<LastMatchStatsVM> createLastMatchesStats(long itemId, ProfileREST user, T o);

    public void onHeaderItemSelected(int position) {
        // Ignores a repeat of the current card position; otherwise the position is stored before
        // the item id is looked up.
        if (position == currentItemListPosition) {
            return;
        }
        currentItemListPosition = position;
        onSelectedItemChanged(getItemId(position));
    }

    protected abstract void fetchFirstTabStats(long itemId);

    protected abstract void fetchSecondTabStats(long itemId);

    /**
     * The contract the presenter reports to. Position arguments are the stats page index: the
     * fetch helpers pass 0 for data scout and 1 for last matches.
     */
    public interface FootballersStatsView {
        void onGeneralFootballerStatsChanged(long itemId, List<FootballerStatsVM> footballerStatsVMs);
        void onLastMatchesFootballerStatsChanged(long itemId, List<LastMatchStatsVM> lastMatchStatsVMs);
        void showPageProgress(int position, boolean show);
        void onHeaderListChanged(int position, List<StatsHeaderVM> list, boolean liveStats);
        void showErrorMessage(int position, String message);
    }
}
