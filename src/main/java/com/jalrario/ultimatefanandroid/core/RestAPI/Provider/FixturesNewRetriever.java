/*
 * Keeps an in-memory list of current fixtures and an optional list of past fixtures as FixtureVM
 * objects, built from match data fetched through RxJava observables, and pushes snapshots to
 * registered listeners. retrieveFixturesAndPremiumMatchesList zips the per-date match lists with
 * the priority drafting queues, replaces the current list, reapplies any single matches fetched
 * meanwhile by updateFixture, and notifies listeners. updateFixture, updatePriorityQueuesList and
 * getTeamsForMatch change cached fixtures in place, while getPastFixtures and getContestFixtures
 * answer only the subscriber passed in. Errors reach listeners cast to FailedAPIResponse, and
 * fetched queues are also handed to the push notification channel manager.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchesDates;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.MatchObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * An enum with one constant, so the cache, flags and listener set exist once and every caller
 * shares them through DEFAULT.
 */
public enum FixturesNewRetriever implements FixturesNewProvider{


    /**
     * ONLY SINGLETON
     */
    DEFAULT;

    /**
     * Listeners for fixture changes and errors; the set itself is synchronized, and register and
     * unregister also lock the enum instance. Registering the same listener twice has no effect.
     */
    private volatile Set<FixturesNewSubscriber> fixturesSubscribers = Collections.synchronizedSet(new HashSet<FixturesNewSubscriber>());
    /**
     * Current fixtures; each full retrieval replaces this list, and updateMatchObject appends to
     * it when an updated match is not cached yet.
     */
    private List<FixtureVM> fixtures = new ArrayList<>();
    /**
     * Past fixtures; null until getPastFixtures delivers a result, so readers check for null
     * first.
     */
    private List<FixtureVM> pastFixtures;

    /**
     * Matches fetched one by one through updateFixture since the last full retrieval started; they
     * are reapplied once the new list arrives so their values are not overwritten.
     */
    private Set<Match> specificMatchObjects = new HashSet<>();
    /**
     * Match ids that have a single-match request in flight, used to skip a second request for the
     * same id.
     */
    private Set<Long> updatingFixtures = new ConcurrentSkipListSet<>();

    /**
     * True while a full retrieval is in flight; onNext or onError sets it back to false.
     */
    private boolean fixturesCallRunning;

    public interface FixturesNewSubscriber{
        void onFixturesChanged(FixturesVM fixtures);
        void onFixtureRetrieveError(FailedAPIResponse error);
    }

    @Override
    public void getFixtures() {
        retrieveFixturesAndPremiumMatchesList();
    }

    @Override
    public synchronized void registerFixtureListener(FixturesNewSubscriber subscriber) {
        fixturesSubscribers.add(subscriber);
    }

    @Override
    public synchronized void unregisterFixtureListener(FixturesNewSubscriber subscriber) {
        fixturesSubscribers.remove(subscriber);
    }

    public void notifyFixtureSubscribers(){
        // Wraps both lists as they are now; pastFixtures is still null here if no past fixtures
        // were loaded.
        FixturesVM fixturesVM = new FixturesVM(fixtures,pastFixtures);
        // copy to avoid concurrent exception is possible
        FixturesNewSubscriber[] fixturesSubscribersCopy = new FixturesNewSubscriber[fixturesSubscribers.size()];
        fixturesSubscribers.toArray(fixturesSubscribersCopy);
        // Iterating the array copy lets a listener unregister itself inside onFixturesChanged
        // without disturbing this loop.
        for (int i =0; i< fixturesSubscribersCopy.length; i++){
            fixturesSubscribersCopy[i].onFixturesChanged(fixturesVM);
        }
    }

    /**
     * Uses the same copy-then-iterate pattern as notifyFixtureSubscribers, but this method also
     * holds the enum lock while it calls listeners.
     */
    private synchronized void notifyFixtureSubsOnError(FailedAPIResponse response){
        FixturesNewSubscriber[] fixturesSubscribersCopy = new FixturesNewSubscriber[fixturesSubscribers.size()];
        fixturesSubscribers.toArray(fixturesSubscribersCopy);
        for (FixturesNewSubscriber subscriber: fixturesSubscribersCopy) {
            subscriber.onFixtureRetrieveError(response);

        }
    }

    @NonNull
    public List<FixtureVM> combineFixtures(){
        // Past fixtures come first, then current ones, in a fresh list that callers may change
        // without touching the cache. Example: past [A] and current [B, C] give [A, B, C].
        List<FixtureVM> fxts = new ArrayList<>();
        if (pastFixtures!=null) {
            // Each list is locked only while it is copied.
            synchronized (pastFixtures) {
                fxts.addAll(pastFixtures);
            }
        }
        synchronized (fixtures) {
            fxts.addAll(fixtures);
        }
        return fxts;
    }


    public void clearFixtures(){
        // Only the current list is emptied and pastFixtures is left as is; every listener is also
        // removed, so callers must register again to hear updates.
        fixtures.clear();
        fixturesSubscribers.clear();
    }


    //get fixture from the list
    @Nullable
    public FixtureVM getFixtureFromMemoryCache(long optaMatchId){
            // Current fixtures are searched first, then past ones; the first fixture whose match
            // id equals optaMatchId is returned.
            if(fixtures != null && !fixtures.isEmpty()){
                synchronized (fixtures){
                    for (int i = 0; i< fixtures.size();i++ ) {
                        if (fixtures.get(i).getMatch().getMatchId()==optaMatchId){
                            return fixtures.get(i);
                        }
                    }
                }
            }
        if(pastFixtures != null && !pastFixtures.isEmpty()){
            synchronized (pastFixtures){
                for (int i = 0; i< pastFixtures.size();i++ ) {
                    if (pastFixtures.get(i).getMatch().getMatchId()==optaMatchId){
                        return pastFixtures.get(i);
                    }
                }
            }

        }else {
            // Reached when the id is not in the current list and there are no past fixtures.
            return null;
        }
        return null;
    }

    @Nullable
    public List<FixtureVM> getFixturesFromMemory(){
       // Returns the new list from combineFixtures, which is empty rather than null when nothing
       // is cached.
       return combineFixtures();
    }

    public void updateFixtures(){
        // Same as getFixtures; a call made while a full retrieval is running does nothing because
        // of the running flag.
        getFixtures();
    }

    public void updatePriorityQueuesList(){
        // Errors and completion are ignored, so a failed request leaves the fixtures unchanged and
        // sends no notification.
        getPriorityDraftingQueues().subscribe(new Observer<DataResponsePage<PriorityDraftQueue>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DataResponsePage<PriorityDraftQueue> priorityDraftQueues) {
                // The push channel manager gets the queues before any fixture is touched.
                notifiyPushTopicManagar(priorityDraftQueues);

                if (fixtures!=null) {
                    for (int i = 0; i < fixtures.size(); i++) {
                        // Each fixture is compared with every queue entry; if several entries
                        // share a match id, the last one set stays. A fixture with no matching
                        // entry keeps its previous priority drafting value.
                        for (int j = 0; j < priorityDraftQueues.getResults().size(); j++) {
                            if (fixtures.get(i).getOptaMatchId() == priorityDraftQueues.getResults().get(j).getMatchId()) {
                                fixtures.get(i).setPriorityDrafting(priorityDraftQueues.getResults().get(j));
                            }
                        }
                    }
                    // Listeners are notified once, after all fixtures have been updated.
                    notifyFixtureSubscribers();
                }
            }
        });
    }

    public void getPastFixtures(@Nullable Integer limit, final FixturesNewSubscriber fixturesSubscriber){
        // Uses filter -1, where the full retrieval uses 1; limit may be null.
        Observable<List<List<Match>>> obs = getMacthes(limit, -1);
        obs.subscribe(new Observer<List<List<Match>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only the given subscriber is told; registered listeners are not.
                fixturesSubscriber.onFixtureRetrieveError((FailedAPIResponse) e);
            }

            @Override
            public void onNext(List<List<Match>> lists) {
                // Caches the result in pastFixtures, with no priority drafting attached, and
                // replaces any earlier list.
                FixturesNewRetriever.this.pastFixtures = FixturesNewRetriever.this.createMatchesModels(lists, null);
                // The current list is passed as null, so the caller sees only past fixtures.
                fixturesSubscriber.onFixturesChanged(new FixturesVM(null, FixturesNewRetriever.this.pastFixtures));
            }
        });
    }

    public void getContestFixtures(int teamID, final FixturesNewSubscriber fixturesSubscriber){
        // The result goes only to fixturesSubscriber; it is not cached and no priority drafting
        // queues are attached.
        getMacthes(teamID, 1).subscribe(new Observer<List<List<Match>>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                fixturesSubscriber.onFixtureRetrieveError((FailedAPIResponse) e);
            }

            @Override
            public void onNext(List<List<Match>> lists) {
                fixturesSubscriber.onFixturesChanged(new FixturesVM(createMatchesModels(lists, null)));
            }
        });
    }

    @NonNull
    private Observable<List<List<Match>>> getMacthes(Integer limit, int filter) {
        // Fetches the map of dates to match ids, then each match by id, and groups the results per
        // date. Example: {d1: [1, 2], d2: [3]} makes three match requests and yields something
        // like [[1, 2], [3]]. Because flatMap merges its inner streams, the order of dates and of
        // matches within a date can follow completion order.
        return MatchObservables.getMatchDates(limit, filter, null).flatMap(new Func1<MatchesDates, Observable<List<List<Match>>>>() {
            //list of dates
            @Override
            public Observable<List<List<Match>>> call(final MatchesDates mDates) {
                return Observable.from(mDates.getMatchesDates().keySet()).flatMap(new Func1<String, Observable<List<Match>>>() {
                    //list of matches per date
                    @Override
                    public Observable<List<Match>> call(String s) {
                        return Observable.from(mDates.getMatchesDates().get(s)).flatMap(new Func1<Long, Observable<Match>>() {
                            // One match
                            @Override
                            public Observable<Match> call(Long aLong) {
                                // One request observable per match id.
                                return MatchObservables.getMatchObservable(aLong);
                            }
                        }).toList();
                    }
                }).toList();
            }
        });
    }

    public void updateFixture(final long optaMatchId){
        // If the match is already being updated don't call for the update again
        if (!updatingFixtures.contains(optaMatchId)){
            updatingFixtures.add(optaMatchId);
            MatchObservables.getMatchObservable(optaMatchId).subscribe(new Observer<Match>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The id is released before the error is reported, so a later call can retry
                    // it.
                    updatingFixtures.remove(optaMatchId);
                    notifyFixtureSubsOnError((FailedAPIResponse) e);
                }

                @Override
                public void onNext(Match match) {
                    updatingFixtures.remove(optaMatchId);
                    // Kept so that a full retrieval already in flight reapplies this match to its
                    // new list.
                    specificMatchObjects.add(match);

                    updateMatchObject(match);

                    // Listeners receive the whole snapshot, not only the changed match.
                    notifyFixtureSubscribers();
                }
            });
        }
    }

    private void updateMatchObject(Match match) {
        // Updates the cached FixtureVM in place when the current or past list holds the id;
        // otherwise a new one is appended to the current list, never to pastFixtures.
        FixtureVM fixtureObject = findFixtureObject(match.getMatchId());
        if (fixtureObject != null){
            fixtureObject.updateMatch(match);
        }else{
            fixtures.add(new FixtureVM(match));
        }
    }

    public void retrieveFixturesAndPremiumMatchesList(){
        // Only one full retrieval runs at a time; a call made meanwhile returns at once, and its
        // caller is served by the running call's notification.
        if(!fixturesCallRunning) {
            fixturesCallRunning = true;
            // Cleared at the start so that only matches updated while this retrieval runs are
            // reapplied afterwards.
            specificMatchObjects.clear();
            // zip waits for both the match lists and the priority drafting queues and pairs their
            // first results; if either fails, onError runs and the list is not replaced.
            Observable<List<FixtureVM>> resp = Observable.zip(
                    getMacthes(null, 1),
                    getPriorityDraftingQueues(),
                    new Func2<List<List<Match>>, DataResponsePage<PriorityDraftQueue>, List<FixtureVM>>() {
                        @Override
                        public List<FixtureVM> call(List<List<Match>> fixtures, DataResponsePage<PriorityDraftQueue> premiumMatchesResponse) {
                            // Runs inside the zip function, so the push manager is told before the
                            // fixtures list is replaced.
                            notifiyPushTopicManagar(premiumMatchesResponse);
                            return createMatchesModels(fixtures, premiumMatchesResponse.getResults());
                        }
                    }
            );

            resp.subscribe(new Subscriber<List<FixtureVM>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    fixturesCallRunning = false;
                    notifyFixtureSubsOnError((FailedAPIResponse) e);
                }

                @Override
                public void onNext(List<FixtureVM> fixtureVMs) {
                    fixturesCallRunning = false;
                    // Replaces the list reference instead of clearing and refilling the old list.
                    fixtures = fixtureVMs;
                    // Reapplies matches that updateFixture received during the retrieval; each is
                    // updated in place or appended.
                    for (Match m: specificMatchObjects) {
                        updateMatchObject(m);
                    }
                    specificMatchObjects.clear();
                    notifyFixtureSubscribers();
                }
            });
        }
    }

    public void notifiyPushTopicManagar(DataResponsePage<PriorityDraftQueue> resp){
        // Only the page's results list is passed on to the manager.
        PushNotificationSessionChannelManager.MANAGER.priorityDraftQueuesFetched(resp.getResults());
    }

    private Observable<DataResponsePage<PriorityDraftQueue>> getPriorityDraftingQueues() {
        return PartyObservables.getPriorityDraftingQueues();
    }


    private List<FixtureVM> createMatchesModels(List<List<Match>> matchesList, @Nullable List<PriorityDraftQueue>  premiumMatches){
        // Ids of matches that have a priority drafting queue, for fast membership checks; it stays
        // empty when premiumMatches is null, so no fixture gets a queue.
        Set<Long> premimumMatchesId = new HashSet<>();
        if (premiumMatches !=null) {
            for (int i = 0; i < premiumMatches.size(); i++) {
                premimumMatchesId.add(premiumMatches.get(i).getMatchId());
            }
        }

        List<FixtureVM> fixturesVM = new ArrayList<>();

        // Flattens the per-date lists, in order, into one list. Example: [[m1, m2], [m3]] with a
        // queue only for m2 gives three FixtureVMs, and only the second has priority drafting set.
        for (int i=0; i < matchesList.size();i++){
            for (int j =0; j < matchesList.get(i).size();j++){
                FixtureVM fVM= new FixtureVM(matchesList.get(i).get(j));
                if (premimumMatchesId.contains(matchesList.get(i).get(j).getMatchId())){
                    fVM.setPriorityDrafting(getPriorityDraftingForMatch(matchesList.get(i).get(j).getMatchId(),premiumMatches));
                }
                fixturesVM.add(fVM);
            }
        }

        return fixturesVM;
    }



    private PriorityDraftQueue getPriorityDraftingForMatch(long optaMatchId, List<PriorityDraftQueue> priorityDraftQueues){
        // Linear search that returns the first queue with that match id, or null.
        for (int i =0;i< priorityDraftQueues.size();i++){
            if (priorityDraftQueues.get(i).getMatchId()==optaMatchId){
                return priorityDraftQueues.get(i);
            }
        }
        return null;
    }



    public Observable<FixtureVM> getTeamsForMatch(final long optaMatchId){
        Observable<Team[]> resp = MatchObservables.getTeamsObservable(optaMatchId);
        return resp.flatMap(new Func1<Team[], Observable<FixtureVM>>() {
            @Override
            public Observable<FixtureVM> call(final Team[] teams) {
                // The cache lookup runs once the teams have arrived, and the teams are attached to
                // the cached FixtureVM itself.
                return Observable.create(new Observable.OnSubscribe<FixtureVM>() {
                    @Override
                    public void call(Subscriber<? super FixtureVM> subscriber) {
                        FixtureVM fixtureVM = updateMatchWithTeams(optaMatchId, teams);
                        if (fixtureVM != null){
                            subscriber.onNext(fixtureVM);
                            subscriber.onCompleted();
                        }else{
                            // Teams for a match that is in neither list end in an error and are
                            // not stored.
                            subscriber.onError(new Throwable("Fixture Not Found"));
                        }
                    }
                });
            }
        });
    }

    private FixtureVM updateMatchWithTeams(long optaMatchId, Team[] teams) {
        FixtureVM fixture = null;
        // Current fixtures are searched before past ones, the same order findFixtureObject(long)
        // uses.
        fixture = findFixtureObject(optaMatchId, fixtures);
        if (fixture == null){
            fixture = findFixtureObject(optaMatchId, pastFixtures);
        }
        if (fixture!=null){
            // Changes the cached object, so later snapshots include the teams; no listener is
            // notified here.
            fixture.setTeams(teams);
        }
        return fixture;


    }

    private FixtureVM findFixtureObject(long optaMatchId){
        FixtureVM fixture = findFixtureObject(optaMatchId, fixtures);
        if (fixture!=null){
            return fixture;
        }
        // The two-argument overload handles a null pastFixtures.
        return  findFixtureObject(optaMatchId, pastFixtures);
    }

    private FixtureVM findFixtureObject(long optaMatchId, List<FixtureVM> fixtureVMs){
        // A null list counts as no match.
        if (fixtureVMs == null){
            return null;
        }
        for (int i = 0; i< fixtureVMs.size();i++){
            if (fixtureVMs.get(i).getMatch().getMatchId() == optaMatchId){
                return fixtureVMs.get(i);
            }
        }
        return null;
    }

}
