/*
 * Builds and queues asynchronous HTTP requests for match, footballer, team, ranking and statistics
 * data. Every method follows the same steps. It writes its ids into a relative REST path and wraps
 * that path in a UFLAPIRequest with the caller's success and error listeners and a response
 * builder suited to the expected payload. It then adds the request to the queue from
 * getRequestQueue. No method returns a value, so results reach the caller only through the
 * listeners. Single objects use GsonResponseBuilder with a Class, paged lists use
 * PagingDataResponseBuilder with a generic Type, and the subscription call uses
 * ConfirmationResponseBuilder for a reply without data.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.BaseRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ConfirmationResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.PagingDataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FollowingGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerMatchData;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GlobalGameRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchAccessBought;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchUserStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchesDates;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamLastMatchesStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TeamStats;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.datascout.FootballerLastMatchesStats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Declares no fields, so each method works only on its own local variables and on the queue
 * inherited from BaseRequests; calls do not depend on each other or on any order.
 */
public class MatchRequests extends BaseRequests {

    /**
     * Fetches one match by id. The parameter map stays empty here and in every other method of
     * this class, because all query values are written straight into the URL string.
     */
    public void getMatch(long id, ResponseListener<SuccessAPIResponseWithData<Match>> listener,
                         ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale is, so id 42 always
        // yields rest/match/42/. A locale with other digit shapes would otherwise change the path
        // sent to the server.
        String url = String.format(Locale.ENGLISH, "rest/match/%d/", id);
        UFLAPIRequest<SuccessAPIResponseWithData<Match>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<Match>(Match.class));
        // Adding the request to the queue is what dispatches it. The method returns at once, and
        // the outcome arrives later through listener or errorListener.
        getRequestQueue().add(request);
    }


    /**
     * Same steps as getMatch for rest/footballer/{id}/, decoded into a single Footballer.
     */
    public void getFootballer(long footballerId, ResponseListener<SuccessAPIResponseWithData<Footballer>> listener,
                      ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/footballer/%d/", footballerId);
        UFLAPIRequest<SuccessAPIResponseWithData<Footballer>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<Footballer>(Footballer.class));
        getRequestQueue().add(request);
    }

    /**
     * Lists the footballers of a match. Each call sends one request with page_size=80 and delivers
     * one DataResponsePage; this method fetches no further pages.
     */
    public void getFootballers(long matchId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Footballer>>> listener,
                               ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/footballer/?match_id=%d&page_size=80", matchId);
        // The anonymous TypeToken subclass captures the full generic type
        // DataResponsePage<Footballer>, which a class literal cannot express because of erasure.
        // PagingDataResponseBuilder receives it as a java.lang.reflect.Type.
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<Footballer>>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new PagingDataResponseBuilder<Footballer>(new TypeToken<DataResponsePage<Footballer>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * Same query as getFootballers but filtered by team_id instead of match_id, with the same page
     * size of 80.
     */
    public void getTeamFootballers(long teamId, boolean forStats, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Footballer>>> listener,
                               ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/footballer/?team_id=%d&page_size=80", teamId);
        // forStats only adds a flag, and false sends the base query unchanged. For example, teamId
        // 7 with forStats true gives rest/footballer/?team_id=7&page_size=80&for_stats=true. The
        // base string already contains '?', so the extra parameter has to start with '&'.
        if(forStats){
            url += "&for_stats=true";
        }
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<Footballer>>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new PagingDataResponseBuilder<Footballer>(new TypeToken<DataResponsePage<Footballer>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * Fetches one team by id, decoded with GsonResponseBuilder into a Team.
     */
    public void getTeam(long teamId, ResponseListener<SuccessAPIResponseWithData<Team>> listener,
                        ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/team/%d/", teamId);
        UFLAPIRequest<SuccessAPIResponseWithData<Team>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<Team>(Team.class));
        getRequestQueue().add(request);
    }

    public void getFootballerMatchData(long matchId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FootballerMatchData>>> listener,
                               ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        // include_subs=1 is always sent, together with the page size of 80 used by the footballer
        // lists, so a caller cannot turn it off from here.
        String url = String.format(Locale.ENGLISH, "rest/footballer_match_data/?match_id=%d&page_size=80&include_subs=1", matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<FootballerMatchData>>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new PagingDataResponseBuilder<FootballerMatchData>(new TypeToken<DataResponsePage<FootballerMatchData>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * All three filters are optional. A null value leaves that query parameter out of the URL
     * entirely, instead of sending an empty or placeholder value.
     */
    public void getMatchDates(@Nullable Integer fieldId, @Nullable Integer direction, @Nullable Integer size,
                              ResponseListener<SuccessAPIResponseWithData<MatchesDates>> listener,
                              ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        // with_ids=1 is always present, so each optional filter below can be appended with a
        // leading '&'. String.format with no arguments returns the literal unchanged.
        String url = String.format(Locale.ENGLISH, "rest/match/dates/?with_ids=1");
        if(fieldId != null){
            // fieldId is sent under the name contest_id. For example, fieldId 3, direction null
            // and size 10 produce rest/match/dates/?with_ids=1&contest_id=3&size=10.
            url += String.format(Locale.ENGLISH, "&contest_id=%d", fieldId);
        }
        if(direction != null){
            url += String.format(Locale.ENGLISH, "&direction=%d", direction);
        }
        if(size != null){
            url += String.format(Locale.ENGLISH, "&size=%d", size);
        }
        UFLAPIRequest<SuccessAPIResponseWithData<MatchesDates>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<MatchesDates>(MatchesDates.class));
        getRequestQueue().add(request);
    }

    public void getNextMatch(long teamId,  ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Match>>> listener,
                             ErrorResponseListener errorListener){
        Map<String,String> parameters = new HashMap<>();
        // page_size=1 asks for a single match, but the reply is still decoded as a
        // DataResponsePage, so callers read that match from the page.
        String url = String.format(Locale.ENGLISH, "rest/match/next_match/?team_id=%d&page_size=1",teamId);
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<Match>>> request = new UFLAPIRequest<>(Request.Method.GET, url, parameters, listener, errorListener, new PagingDataResponseBuilder<Match>(new TypeToken<DataResponsePage<Match>>(){}.getType()));
        getRequestQueue().add(request);
    }

    public void getPreviousMatches(long teamId,  ResponseListener<SuccessAPIResponseWithData<DataResponsePage<Match>>> listener,
                             ErrorResponseListener errorListener){
        Map<String,String> parameters = new HashMap<>();
        // Mirrors getNextMatch against prev_match, again with page_size=1 and a paged response
        // type.
        String url = String.format(Locale.ENGLISH, "rest/match/prev_match/?team_id=%d&page_size=1", teamId);
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<Match>>> request = new UFLAPIRequest<>(Request.Method.GET, url, parameters, listener, errorListener, new PagingDataResponseBuilder<Match>(new TypeToken<DataResponsePage<Match>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * One path serves both directions. purchased true sends POST to rest/match/{id}/subscribe/,
     * and false sends DELETE to the same path. The reply carries no data, so
     * ConfirmationResponseBuilder yields a plain SuccessAPIResponse.
     */
    public void notifyServerAboutMatchSubscription(long matchId, boolean purchased, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/match/%d/subscribe/", matchId);
        int method = Request.Method.POST;
        if(!purchased){
            method = Request.Method.DELETE;
        }
        UFLAPIRequest<SuccessAPIResponse> request = new UFLAPIRequest(method, url, parameters, listener, errorListener, new ConfirmationResponseBuilder());
        getRequestQueue().add(request);
    }

    /**
     * Requests one page of the followings ranking for a match. page goes straight into the query,
     * so the caller moves through the ranking by changing page between calls.
     */
    public void getFollowersRank(long matchId, int page, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>>> listener,
                                 ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/match/%d/followings_rank/?page=%d", matchId, page);
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new PagingDataResponseBuilder<FollowingGameRank>(new TypeToken<DataResponsePage<FollowingGameRank>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * Overload that also takes a userId. It targets followers_rank/{userId}/ instead of
     * followings_rank; for example, match 5, user 9 and page 2 give
     * rest/match/5/followers_rank/9/?page=2. It decodes into the same FollowingGameRank page type.
     */
    public void getFollowersRank(long matchId, long userId, int page, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>>> listener,
                                 ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/match/%d/followers_rank/%d/?page=%d", matchId, userId, page);
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<FollowingGameRank>>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new PagingDataResponseBuilder<FollowingGameRank>(new TypeToken<DataResponsePage<FollowingGameRank>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * Returns the global ranking of a match as one GlobalGameRank object rather than as a page.
     */
    public void getGlobalRank(long matchId, ResponseListener<SuccessAPIResponseWithData<GlobalGameRank>> listener,
                              ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/match/%d/global_rank/", matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<GlobalGameRank>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<GlobalGameRank>(GlobalGameRank.class));
        getRequestQueue().add(request);
    }

    public void getFootballerGeneralStats(long footballerId, long matchId, ResponseListener<SuccessAPIResponseWithData<FootballerStats>> listener,
                                          ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        // Both ids go into the query string of the footballer actions stats endpoint, and the
        // reply is decoded into one FootballerStats object.
        String url = String.format(Locale.ENGLISH, "rest/stats/footballer/actions/?footballer_id=%d&team_id=%d", footballerId, matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<FootballerStats>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<FootballerStats>(FootballerStats.class));
        getRequestQueue().add(request);
    }

    /**
     * Same two query values as getFootballerGeneralStats, sent to last_matches and decoded into
     * FootballerLastMatchesStats from the datascout model package.
     */
    public void getFootballerLastMatchesStats(long footballerId, long matchId, ResponseListener<SuccessAPIResponseWithData<FootballerLastMatchesStats>> listener,
                                              ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/stats/footballer/last_matches/?footballer_id=%d&team_id=%d", footballerId, matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<FootballerLastMatchesStats>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<FootballerLastMatchesStats>(FootballerLastMatchesStats.class));
        getRequestQueue().add(request);
    }

    /**
     * Team-level counterpart of the footballer stats calls, keyed only by team_id and decoded into
     * TeamStats.
     */
    public void getTeamDataScoutStats(long teamId, ResponseListener<SuccessAPIResponseWithData<TeamStats>> listener,
                                                     ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/stats/team/actions/?team_id=%d", teamId);
        UFLAPIRequest<SuccessAPIResponseWithData<TeamStats>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<TeamStats>(TeamStats.class));
        getRequestQueue().add(request);
    }

    /**
     * Last-matches variant for a team, decoded into TeamLastMatchesStats.
     */
    public void getLastMatchesTeamStats(long teamId, ResponseListener<SuccessAPIResponseWithData<TeamLastMatchesStats>> listener,
                                                     ErrorResponseListener errorListener){
        Map<String, String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/stats/team/last_matches/?team_id=%d", teamId);
        UFLAPIRequest<SuccessAPIResponseWithData<TeamLastMatchesStats>> request =
                new UFLAPIRequest<>(Request.Method.GET, url , parameters, listener, errorListener,
                        new GsonResponseBuilder<TeamLastMatchesStats>(TeamLastMatchesStats.class));
        getRequestQueue().add(request);
    }

    /**
     * Despite its name, this method returns nothing. The answer comes back as a MatchAccessBought
     * object through the listener.
     */
    public void isAccessBought(long matchId, ResponseListener<SuccessAPIResponseWithData<MatchAccessBought>> listener,
                               ErrorResponseListener errorListener){
        Map<String,String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/match/%d/is_purchased", matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<MatchAccessBought>> request = new UFLAPIRequest<>(Request.Method.GET, url, parameters, listener, errorListener, new GsonResponseBuilder<MatchAccessBought>(MatchAccessBought.class));
        getRequestQueue().add(request);
    }

    /**
     * Fetches per-match user statistics from users_stat into a MatchUserStats object.
     */
    public void getUserStats(long matchId, ResponseListener<SuccessAPIResponseWithData<MatchUserStats>> listener,
                                     ErrorResponseListener errorListener){
        Map<String,String> parameters = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "rest/match/%d/users_stat", matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<MatchUserStats>> request = new UFLAPIRequest<>(Request.Method.GET, url, parameters, listener, errorListener, new GsonResponseBuilder<MatchUserStats>(MatchUserStats.class));
        getRequestQueue().add(request);
    }
}
