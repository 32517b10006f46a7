/*
 * Wraps the match, footballer, team, ranking, stats and premium-access requests as RxJava 1
 * Observables and combines some of them. Most methods share one bridge: Observable.create sends a
 * fresh request on each subscription, the success listener emits the payload (or its results list)
 * once and completes, and the error listener passes the FailedAPIResponse to onError. The combined
 * methods chain these bridges: two team fetches are zipped into a two-element array, and the
 * next-match flow fetches a match and then its teams to build a FixtureVM. The class has no
 * fields, so calls share no state, and no request is sent until a subscriber attaches.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FollowingGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchAccessBought;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchUserStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchesDates;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamLastMatchesStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.FootballerLastMatchesStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class MatchObservables {

    // region Get Match
    public static Observable<Match> getMatchObservable(final long optaMatchId){
        return Observable.create(new Observable.OnSubscribe<Match>() {
            @Override
            public void call(final Subscriber<? super Match> subscriber) {
                // The optaMatchId goes straight to MatchRequests.getMatch;
                // getTeamsObservable(long) and, through it, getNextMatchAndTeams reuse this
                // Observable as their first step.
                new MatchRequests().getMatch(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<Match>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<Match> data) {
                        subscriber.onNext(data.getData());
                        // Calling onCompleted right after the single onNext makes the Observable
                        // finite, and the zip and flatMap chains in this class rely on that to
                        // finish.
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        // The FailedAPIResponse is itself the Throwable handed to onError, so
                        // subscribers can inspect the failure object directly; neither onNext nor
                        // onCompleted is called on this path.
                        subscriber.onError(response);
                    }
                });
            }
        });
    }

    public static Observable<List<Match>> getMatchesObservable(List<Long> optaMatchIds) {
        return Observable.from(optaMatchIds)
                .flatMap(new Func1<Long, Observable<Match>>() {
                    @Override
                    public Observable<Match> call(Long optaMatchId) {
                        return getMatchObservable(optaMatchId);
                    }
                })
                .compose(new Observable.Transformer<Match, List<com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match>>() {
                    @Override
                    public Observable<List<Match>> call(Observable<Match> matchObservable) {
                        return null;
                    }
                });
    }
    // endregion

    // region Get Footballer match Data
    public static Observable<DataResponsePage<FootballerMatchData>> getFootballerMatchDataObservable(final long optaMatchId){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<FootballerMatchData>>() {
            @Override
            public void call(final Subscriber<? super DataResponsePage<FootballerMatchData>> subscriber) {
                // The whole DataResponsePage is emitted rather than its results list, so
                // subscribers still see the page wrapper around this match's footballer data.
                new MatchRequests().getFootballerMatchData(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FootballerMatchData>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<FootballerMatchData>> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Get Footballer
    public static Observable<Footballer> getFootballerObservable(final long footballerId){
        return Observable.create(new Observable.OnSubscribe<Footballer>() {
            @Override
            public void call(final Subscriber<? super Footballer> subscriber) {
                // Fetches one footballer by id. The array overload of getFootballersObservable
                // subscribes to two of these and pairs the results.
                new MatchRequests().getFootballer(footballerId, new ResponseListener<SuccessAPIResponseWithData<Footballer>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<Footballer> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }

    /**
     * Only the first two picks are read. An array shorter than two throws
     * ArrayIndexOutOfBoundsException here, when the method is called and before any subscription,
     * and any picks after index 1 are ignored.
     */
    public static Observable<Footballer[]> getFootballersObservable(PartyFootballerPick[] footballers){

        Observable<Footballer> footballer1 = getFootballerObservable(footballers[0].getFootballerId());
        Observable<Footballer> footballer2 = getFootballerObservable(footballers[1].getFootballerId());

        // zip waits until both footballer requests have emitted, then emits one array with the
        // first pick's footballer at index 0 and the second's at index 1. If either request fails,
        // the zipped Observable fails with that error and emits nothing.
        return Observable.zip(
                footballer1,
                footballer2,
                new Func2<Footballer, Footballer, Footballer[]>() {
                    @Override
                    public Footballer[] call(Footballer firstFootballer, Footballer secondFootballer) {
                        return new Footballer[]{
                                firstFootballer,
                                secondFootballer
                        };
                    }
                }
        );
    }

    /**
     * Has the same name as the array overload but takes a match id and flattens the server page:
     * only getResults() is emitted, so the paging fields of the response are not passed on.
     */
    public static Observable<List<Footballer>> getFootballersObservable(final long optaMatchId) {
        return Observable.create(new Observable.OnSubscribe<List<Footballer>>() {
            @Override
            public void call(final Subscriber<? super List<Footballer>> subscriber) {
                new MatchRequests().getFootballers(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Footballer>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<Footballer>> data) {
                        subscriber.onNext(data.getData().getResults());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Get Team
    public static Observable<Team> getTeamObservable(final long teamId){
        return Observable.create(new Observable.OnSubscribe<Team>() {
            @Override
            public void call(final Subscriber<? super Team> subscriber) {
                new MatchRequests().getTeam(teamId, new ResponseListener<SuccessAPIResponseWithData<Team>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<Team> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }

    /**
     * The result follows the order of the arguments: index 0 is the home team and index 1 the away
     * team, so (10, 20) emits [team 10, team 20] once both requests succeed.
     */
    public static Observable<Team[]> getTeamsObservable(final long homeTeamId, final long awayTeamId){

        return Observable.zip(
                getTeamObservable(homeTeamId),
                getTeamObservable(awayTeamId),
                new Func2<Team, Team, Team[]>() {
                    // t1 always comes from the homeTeamId request and t2 from the awayTeamId
                    // request, whichever response arrives first.
                    @Override
                    public Team[] call(Team t1, Team t2) {
                        return new Team[]{t1, t2};
                    }
                });
    }

    /**
     * Looks up in two stages: first the match, to learn its home and away team ids, then both team
     * requests together through zip. Each subscription therefore makes three requests.
     */
    public static Observable<Team[]> getTeamsObservable(final long matchId){

        // If the match request fails, the flatMap function never runs, the error passes through,
        // and no team request is sent.
        return getMatchObservable(matchId)
                .flatMap(new Func1<Match, Observable<Team[]>>() {
                    @Override
                    public Observable<Team[]> call(final Match match) {

                        // Uses the same home-then-away order as the overload that takes two ids,
                        // with the ids taken from the fetched Match.
                        return Observable.zip(
                                getTeamObservable(match.getHomeTeamId()),
                                getTeamObservable(match.getAwayTeamId()),
                                new Func2<Team, Team, Team[]>() {
                                    @Override
                                    public Team[] call(Team t1, Team t2) {
                                        return new Team[]{t1, t2};
                                    }
                                });
                    }
                });

    }
    // endregion

    // region Get Match Dates
    public static Observable<MatchesDates> getMatchDates(@Nullable final Integer contestId, @Nullable final Integer direction,
                                                         @Nullable final Integer size){
        return Observable.create(new Observable.OnSubscribe<MatchesDates>() {
            @Override
            public void call(final Subscriber<? super MatchesDates> subscriber) {
                // contestId, direction and size may each be null and are forwarded unchanged to
                // MatchRequests.getMatchDates.
                new MatchRequests().getMatchDates(contestId, direction, size, new ResponseListener<SuccessAPIResponseWithData<MatchesDates>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<MatchesDates> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Get Next Match
    public static Observable<Match> getNextMatch(final long favTeamId){
        return Observable.create(new Observable.OnSubscribe<Match>() {
            @Override
            public void call(final Subscriber<? super Match> subscriber) {
                new MatchRequests().getNextMatch(favTeamId, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Match>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<Match>> data) {
                        // Only the first match of the returned page is emitted. An empty page
                        // emits null instead of an error: results of size 0 give onNext(null)
                        // followed by onCompleted.
                        subscriber.onNext(data.getData().getResults().size() > 0 ? data.getData().getResults().get(0) : null);
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }

    /**
     * Turns a favourite team's next match into a FixtureVM that holds that match and its two
     * teams. A null match from getNextMatch becomes an error here, so subscribers get onError
     * instead of a view model with no match.
     */
    public static Observable<FixtureVM> getNextMatchAndTeams(long favTeamId){
        return getNextMatch(favTeamId)
                .flatMap(new Func1<Match, Observable<FixtureVM>>() {
                    @Override
                    public Observable<FixtureVM> call(final Match match) {
                        // Null here means the page of next matches came back empty.
                        if(match == null) {
                            // Create new error observable to be returned on the onError event
                            return Observable.create(new Observable.OnSubscribe<FixtureVM>() {
                                @Override
                                public void call(Subscriber<? super FixtureVM> subscriber) {
                                    // This plain Throwable and its message are how subscribers
                                    // learn of the no-match case, which sets it apart from the
                                    // FailedAPIResponse errors of failed requests.
                                    subscriber.onError(new Throwable("Couldn't find a match for that team"));
                                    subscriber.onCompleted();
                                }
                            });
                        }else{
                            // The teams are looked up through match.getMatchId(), which sends a
                            // second request for the match before the two team requests. The Match
                            // already in hand is the one that goes into the view model.
                            return getTeamsObservable(match.getMatchId())
                                    .flatMap(new Func1<Team[], Observable<FixtureVM>>() {
                                        @Override
                                        public Observable<FixtureVM> call(final Team[] teams) {
                                            // Building the view model inside Observable.create
                                            // keeps it in the flatMap chain, so it runs only after
                                            // both teams have arrived and emits exactly one
                                            // FixtureVM.
                                            return Observable.create(new Observable.OnSubscribe<FixtureVM>() {
                                                @Override
                                                public void call(Subscriber<? super FixtureVM> subscriber) {

                                                    // The FixtureVM is built from the match emitted by
                                                    // getNextMatch; the zipped array supplies the home
                                                    // team at index 0 and the away team at index 1.
                                                    FixtureVM vm = new FixtureVM(match);
                                                    vm.setTeams(teams);

                                                    subscriber.onNext(vm);
                                                    subscriber.onCompleted();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
    }
    // endregion

    // region Get Last Team Match
    public static Observable<DataResponsePage<Match>> getLastTeamMatch(final long teamId){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<Match>>() {
            @Override
            public void call(final Subscriber<? super DataResponsePage<Match>> subscriber) {
                // The whole page of previous matches from getPreviousMatches is emitted unchanged,
                // not a single Match, so subscribers choose from the page themselves.
                new MatchRequests().getPreviousMatches(teamId, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Match>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<Match>> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Get Followers In Match Rank
    public static Observable<DataResponsePage<FollowingGameRank>> getFollowersInMatchRank(final long optaMatchId, final long userId, final int page){
        return Observable.create(new Observable.OnSubscribe<DataResponsePage<FollowingGameRank>>() {
            @Override
            public void call(final Subscriber<? super DataResponsePage<FollowingGameRank>> subscriber) {
                // optaMatchId, userId and page are forwarded together. Each page value gives its
                // own request and its own DataResponsePage, so reading the rank page by page means
                // subscribing once per page.
                new MatchRequests().getFollowersRank(optaMatchId, userId, page, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Get PLayer General Stats
    public static Observable<FootballerStats> getFootballerGeneralStats(final long footballerId, final long teamId){
        return Observable.create(new Observable.OnSubscribe<FootballerStats>() {
            @Override
            public void call(final Subscriber<? super FootballerStats> subscriber) {
                // Stats are requested for a footballer within the given team; both ids go into one
                // request, and the FootballerStats payload is unwrapped before it is emitted.
                new MatchRequests().getFootballerGeneralStats(footballerId, teamId, new ResponseListener<SuccessAPIResponseWithData<FootballerStats>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<FootballerStats> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Footballer Last Matches Stats
    public static Observable<FootballerLastMatchesStats> getFootballerLastMatchesStats(final long footballerId, final long teamId){
        return Observable.create(new Observable.OnSubscribe<FootballerLastMatchesStats>() {
            @Override
            public void call(final Subscriber<? super FootballerLastMatchesStats> subscriber) {
                // Takes the same footballer-and-team id pair as getFootballerGeneralStats but
                // emits the FootballerLastMatchesStats payload from a separate request.
                new MatchRequests().getFootballerLastMatchesStats(footballerId, teamId, new ResponseListener<SuccessAPIResponseWithData<FootballerLastMatchesStats>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<FootballerLastMatchesStats> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Team Footballers
    public static Observable<List<Footballer>> getTeamFootballers(final long teamId, final boolean forStats){
        return Observable.create(new Observable.OnSubscribe<List<Footballer>>() {
            @Override
            public void call(final Subscriber<? super List<Footballer>> subscriber) {
                // forStats is passed unchanged to MatchRequests, and, as in
                // getFootballersObservable(long), only the results list of the returned page is
                // emitted.
                new MatchRequests().getTeamFootballers(teamId, forStats, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Footballer>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<Footballer>> data) {
                        subscriber.onNext(data.getData().getResults());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Team Data Scout Stats
    public static Observable<TeamStats> getTeamDataScoutStats(final long teamId){
        return Observable.create(new Observable.OnSubscribe<TeamStats>() {
            @Override
            public void call(final Subscriber<? super TeamStats> subscriber) {
                // Looks up one team id and emits its TeamStats payload once, then completes.
                new MatchRequests().getTeamDataScoutStats(teamId, new ResponseListener<SuccessAPIResponseWithData<TeamStats>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<TeamStats> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Last Matches Teams Stats
    public static Observable<TeamLastMatchesStats> getLastMatchesTeamStats(final long itemId){
        return Observable.create(new Observable.OnSubscribe<TeamLastMatchesStats>() {
            @Override
            public void call(final Subscriber<? super TeamLastMatchesStats> subscriber) {
                // itemId is passed as is to MatchRequests.getLastMatchesTeamStats, and the
                // TeamLastMatchesStats payload is unwrapped from the response before it is
                // emitted.
                new MatchRequests().getLastMatchesTeamStats(itemId, new ResponseListener<SuccessAPIResponseWithData<TeamLastMatchesStats>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<TeamLastMatchesStats> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region Buy Premium Match Access
    public static Observable<SuccessAPIResponse> buyPremiumMatchAccess(final long optaMatchId, final String league, final long competitionId){
        return Observable.create(new Observable.OnSubscribe<SuccessAPIResponse>() {
            @Override
            public void call(final Subscriber<? super SuccessAPIResponse> subscriber) {
                // Unlike the other wrappers, this one goes through ProfileRequests. Its listener
                // receives a plain SuccessAPIResponse with no data wrapper, so the response object
                // itself is emitted.
                new ProfileRequests().buyPremiumMatchAccess(optaMatchId, league, competitionId, new ResponseListener<SuccessAPIResponse>() {
                    @Override
                    public void onResponse(SuccessAPIResponse response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    // region is Access Bought
    public static Observable<MatchAccessBought> isAccessBought(final long optaMatchId){
        return Observable.create(new Observable.OnSubscribe<MatchAccessBought>() {
            @Override
            public void call(final Subscriber<? super MatchAccessBought> subscriber) {
                // Emits the MatchAccessBought payload unwrapped from the response. A failed lookup
                // arrives as onError with the FailedAPIResponse, not as an emitted value.
                new MatchRequests().isAccessBought(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<MatchAccessBought>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<MatchAccessBought> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
    // endregion

    public static Observable<MatchUserStats> getUserStats(final long optaMatchId){
        return Observable.create(new Observable.OnSubscribe<MatchUserStats>() {
            @Override
            public void call(final Subscriber<? super MatchUserStats> subscriber) {
                // Per-match user stats for the given optaMatchId, emitted once as the unwrapped
                // MatchUserStats payload before the Observable completes.
                new MatchRequests().getUserStats(optaMatchId, new ResponseListener<SuccessAPIResponseWithData<MatchUserStats>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<MatchUserStats> data) {
                        subscriber.onNext(data.getData());
                        subscriber.onCompleted();
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        subscriber.onError(response);
                    }
                });
            }
        });
    }
}
