/*
 * Combines fixtures, current parties and private-game invitations into the lists shown by the
 * fixtures view and the league filter. Results arrive through separate callbacks for fixtures,
 * parties, invitations and filter changes. Each callback stores its piece in a field and calls
 * notifyViewOnDataUpdate, which rebuilds the output from whatever fields are set at that moment.
 * Registration with the fixtures retriever and the parties storage follows the attach flag kept by
 * the base class.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

import android.support.v4.util.LongSparseArray;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.invites.PrivateGamesInvitesResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Domain.party.listeners.OnPartiesChangedListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.PartyRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.LeagueFilterItemVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.PartySideMenuItem;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.BasicPartiesContainer;
import com.jalrario.ultimatefanandroid.game.privategames.PartyInvitationsManager;
import com.jalrario.ultimatefanandroid.home.interfaces.FixturesListViewInterface;
import com.jalrario.ultimatefanandroid.home.interfaces.LeagueFilterView;
import com.jalrario.ultimatefanandroid.home.ui.LeagueFilterViewImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class DefaultFixturesPresenter extends FixturesPresenter implements FixturesNewRetriever.FixturesNewSubscriber,
        OnPartiesChangedListener, LeagueFilterViewImpl.FilterViewEventListener,
        ErrorResponseListener,
        ResponseListener<SuccessAPIResponseWithData<PrivateGamesInvitesResponse>> {

    /**
     * Null until onLoadPastMatches first delivers data; every reader checks for null before use.
     */
    private FixturesVM pastFixtures;
    /**
     * Starts empty so the merge loop in notifyViewOnDataUpdate can run before any party event;
     * each parties callback replaces it rather than merging into it.
     */
    private List<PartySideMenuItem> currentParties = new ArrayList<>();
    /**
     * Competition ids chosen in the league filter. The set is replaced whenever onFiltersChanged
     * fires and is passed to every filtered-list call.
     */
    private Set<Long> selectedCompetitions = new HashSet<>();
    /**
     * Snapshot taken by checkForInvites and read only when notifyViewOnDataUpdate builds the
     * future list.
     */
    private Map<Long, Set<String>> partyInvites = new HashMap<>();
    private LongSparseArray<Integer> gameInvites = new LongSparseArray<>();
    private final LeagueFilterView leagueFilterView;

    public DefaultFixturesPresenter(FixturesListViewInterface view, LeagueFilterView leagueFilterView) {
        super(view);
        this.leagueFilterView = leagueFilterView;
        leagueFilterView.setFilterViewEventListener(this);
    }

    /**
     * Runs only through init while initialized is false, and setting the flag here makes later
     * init calls no-ops. The fixtures answer returns through onFixturesChanged, which ignores it
     * unless attached. The invitations answer returns through onResponse or onErrorResponse.
     */
    @Override
    protected void initPresenterSpecific() {
        new PartyRequests().getPrivatePartyInvitations(this, this);
        initialized = true;
        view.showLoading(true);
        SideBarItemsRetriever.DEFAULT.getCurrentParties();
        FixturesNewRetriever.DEFAULT.getFixtures();
        view.trackFixturesScreenOncePerDay();

        Analytics.DEFAULT.trackLastSeenFixturesProperty();
        checkForInvites();
    }

    /**
     * Re-requests everything init does, plus parties from PartyRetriever and public party
     * requests. The no-results view stays hidden until the new fixtures answer decides it again.
     */
    @Override
    public void onRefresh() {
        new PartyRequests().getPrivatePartyInvitations(this, this);
        view.showLoading(true);
        view.showNoResultsView(false);
        FixturesNewRetriever.DEFAULT.getFixtures();
        PartyRetriever.DEFAULT.getCurrentParties();

        SideBarItemsRetriever.DEFAULT.getCurrentParties();
        SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();

        checkForInvites();
    }

    /**
     * Reads the manager's current map synchronously without notifying the view, so new invites
     * appear only on the next notifyViewOnDataUpdate.
     */
    private void checkForInvites() {
        partyInvites = PartyInvitationsManager.DEFAULT.getPartyInvites();
    }

    /**
     * The base class sets attached before calling this, so the branch sees the new state.
     * Unregistering on detach stops retriever and storage callbacks into a detached view.
     */
    @Override
    protected void presenterSpecificAttachStateChanged() {
        if (attached) {
            FixturesNewRetriever.DEFAULT.registerFixtureListener(this);
            MultiplePartiesStorage.DEFAULT.register(this);
        } else {
            FixturesNewRetriever.DEFAULT.unregisterFixtureListener(this);
            MultiplePartiesStorage.DEFAULT.unregister(this);
        }
    }

    /**
     * Uses a one-off subscriber instead of this presenter. Past results therefore bypass the
     * attached check and refresh only the past list and the league filter, not the future list.
     */
    @Override
    public void onLoadPastMatches() {
        FixturesNewRetriever.DEFAULT.getPastFixtures(null, new FixturesNewRetriever.FixturesNewSubscriber() {
            @Override
            public void onFixturesChanged(FixturesVM fixtures) {
                pastFixtures = fixtures;
                if(currentParties!=null){
                    // Each current party goes to the first past fixture with its optaMatchId; the
                    // future list is not searched here.
                    for (int i = 0; i < currentParties.size(); i++) {
                        addToExistingMatch(currentParties.get(i).getPartyConcise() ,pastFixtures.getPastFixtures());
                    }
                }

                view.pastFixturesDataUpdate(pastFixtures
                        .getPastFilteredFixtures(selectedCompetitions));
                notifyLeagueFilterOnDataUpdate();

            }

            @Override
            public void onFixtureRetrieveError(FailedAPIResponse error) {
                view.showErrorMessage(error.getMessage());
            }
        });

    }

    @Override
    public void onFixturesChanged(FixturesVM fixtures) {

        // Results arriving while detached are dropped, so the fixtures field keeps its previous
        // value.
        if (attached) {
            this.fixtures = fixtures;
            view.showLoading(false);
            // No-results is shown when fixtures is null or its filtered list is null or empty; for
            // example, zero filtered fixtures gives true.
            view.showNoResultsView(fixtures == null || fixtures.getFilteredFixtures() == null
                    || fixtures.getFilteredFixtures().isEmpty());

            notifyViewOnDataUpdate();
        }
    }


    @Override
    public void onFixtureRetrieveError(FailedAPIResponse error) {
        // On failure the view is still rebuilt from the last stored fixtures, so previously loaded
        // data stays listed next to the no-results view and the error message.
        if (attached) {
            view.showLoading(false);
            view.showNoResultsView(true);
            notifyViewOnDataUpdate();
            view.showErrorMessage(error.getMessage());
        }
    }

    @Override
    public void onPartyCollectionChanged(final BasicPartiesContainer basicPartiesContainer) {
        partiesChanged(basicPartiesContainer);
    }

    /**
     * Both storage callbacks route here, and the full rebuild reattaches the new parties to
     * fixtures.
     */
    public void partiesChanged(final BasicPartiesContainer basicPartiesContainer) {
            currentParties = basicPartiesContainer.getParties();
            notifyViewOnDataUpdate();
    }

    private void notifyViewOnDataUpdate() {

        // Each party is attached to the fixture with the same optaMatchId. This sets it on the
        // shared FixtureVM objects themselves, so the lists built below already carry the parties.
        // Parties from the previous merge are cleared first so removed parties do not linger.
        clearParties(fixtures != null ? fixtures.getFixtures() : null);
        clearParties(pastFixtures != null ? pastFixtures.getPastFixtures() : null);
        for (int i = 0; i < currentParties.size(); i++) {
            addToExistingMatch(currentParties.get(i).getPartyConcise());
        }


        // Both invite maps go into the future filtering. With no fixtures yet, the view still gets
        // an empty list rather than null.
        view.fixtureDataUpdate(fixtures != null ? fixtures.getFutureFilteredFixtures(selectedCompetitions, true, partyInvites, gameInvites) : new ArrayList<FixtureVM>());

        if (pastFixtures != null) {
            view.pastFixturesDataUpdate(pastFixtures
                    .getPastFilteredFixtures(selectedCompetitions));
        }
        notifyLeagueFilterOnDataUpdate();
    }

    /**
     * Null lists, such as fixtures not yet loaded, are skipped.
     */
    private void clearParties(List<FixtureVM> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setParty((PartyConcise) null);
        }
    }

    /**
     * Hands over the full future list, not the filtered one, plus the past container, which may be
     * null.
     */
    private void notifyLeagueFilterOnDataUpdate() {
        leagueFilterView.fixutresDataUpdate(fixtures != null ? fixtures.getFixtures():new ArrayList<FixtureVM>(), pastFixtures);
    }

    /**
     * Future fixtures are searched first and past ones only when no future fixture matched, so a
     * party lands on at most one fixture.
     */
    private void addToExistingMatch(PartyConcise partyConcise) {
        if (!addToExistingMatch(partyConcise, (fixtures != null ? fixtures.getFixtures():null))) {
            addToExistingMatch(partyConcise, (pastFixtures!=null? pastFixtures.getPastFixtures() :null));
        }
    }

    /**
     * Linear scan in which the first fixture with the same optaMatchId takes the party and ends
     * the search; returns false for a null list or no match.
     */
    private boolean addToExistingMatch(PartyConcise partyConcise, List<FixtureVM> futureBasicTeamList) {
        if (futureBasicTeamList == null) {
            return false;
        }

        for (int i = 0; i < futureBasicTeamList.size(); i++) {
            if (partyConcise.getOptaMatchId() == futureBasicTeamList.get(i).getOptaMatchId()) {
                futureBasicTeamList.get(i).setParty(partyConcise);
                return true;
            }
        }
        return false;
    }

    private boolean isMatchPresent(long optaMatchId) {
        if (fixtures == null || fixtures.getFixtures() == null) {
            return false;
        }

        for (int i = 0; i < fixtures.getFixtures().size(); i++) {
            if (optaMatchId == fixtures.getFixtures().get(i).getOptaMatchId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPartiesObjectChanged(BasicPartiesContainer basicPartiesContainer) {
        partiesChanged(basicPartiesContainer);
    }

    @Override
    public void onFilterItemSelected(LeagueFilterItemVM itemVM) {

    }

    /**
     * Stores the given set itself and rebuilds both lists with the new selection.
     */
    @Override
    public void onFiltersChanged(Set<Long> selectedCompetitions) {
        this.selectedCompetitions = selectedCompetitions;
        notifyViewOnDataUpdate();

    }

    /**
     * Failure is only logged; gameInvites keeps its previous value and the view is not rebuilt.
     */
    @Override
    public void onErrorResponse(FailedAPIResponse error) {
        Timber.e(error.getCause(), "prv, FAILED TO LOAD PRIVATE GAMES INVITATIONS FROM BACK-END");
    }

    /**
     * Replaces the per-game invitation counts and rebuilds, so the counts show on the future
     * fixtures at once.
     */
    @Override
    public void onResponse(SuccessAPIResponseWithData<PrivateGamesInvitesResponse> response) {
        gameInvites = response.getData().getInvitationsWithCount();
        notifyViewOnDataUpdate();
    }
}
