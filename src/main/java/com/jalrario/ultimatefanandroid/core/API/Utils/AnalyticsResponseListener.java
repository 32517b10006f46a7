/*
 * Wraps API callbacks so that analytics events are recorded through Analytics.DEFAULT before a
 * result reaches the caller's own listener. An instance built by a constructor holds a map from
 * event name to parameters; on success or error it tracks every entry in that map and then
 * forwards the result to the wrapped listener. The static factories instead return anonymous
 * wrappers. Each wrapper either tracks one fixed event, updates a user property or just forwards.
 * trackGameStart is shared by the public and private game-start paths. Wherever a wrapper tracks,
 * it does so before forwarding.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ExecutePowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AnalyticsResponseListener<T> implements ResponseListener<T>, ErrorResponseListener {

    /**
     * Each constructor sets only one of these two listeners and leaves the other null, so an
     * instance serves either the success path or the error path, depending on which constructor
     * built it.
     */
    private ResponseListener<T> fwdResponseListener;
    private ErrorResponseListener fwdErrorResponseListener;
    /**
     * Maps each event name to its parameters, where a null value means the event is tracked
     * without parameters. Because this is a HashMap, event names are unique and events fire in no
     * fixed order.
     */
    private Map<String, Map<String, String>> mEventsAndParams = new HashMap<>();

    /**
     * Error-path form: only onErrorResponse may be used on an instance built here, because
     * fwdResponseListener stays null.
     */
    public AnalyticsResponseListener(ErrorResponseListener fwdErrorResponseListener, String event, Map<String, String> params) {
        this.fwdErrorResponseListener = fwdErrorResponseListener;
        mEventsAndParams.put(event, params);
    }

    /**
     * Success-path form for an event with no parameters; the stored null is passed straight to
     * track.
     */
    public AnalyticsResponseListener(ResponseListener<T> responseListener, String event) {
        fwdResponseListener = responseListener;
        mEventsAndParams.put(event, null);
    }

    public AnalyticsResponseListener(ResponseListener<T> responseListener, String event, Map<String, String> params) {
        fwdResponseListener = responseListener;
        mEventsAndParams.put(event, params);
    }

    /**
     * putAll copies the outer entries, so later additions to the caller's map are not seen, but
     * the inner parameter maps are shared rather than copied; the argument must not be null.
     */
    public AnalyticsResponseListener(final ResponseListener<T> responseListener, @NonNull Map<String, Map<String, String>> eventsAndParams) {
        fwdResponseListener = responseListener;
        mEventsAndParams.putAll(eventsAndParams);
    }

    /**
     * Returns a fresh listener that tracks one event and then forwards the failure, without
     * building a map-based instance.
     */
    public static ErrorResponseListener errorResponseListener(final ErrorResponseListener fwdErrorResponseListener, final String event, final Map<String, String> params) {
        return new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                Analytics.DEFAULT.track(event, params);
                fwdErrorResponseListener.onErrorResponse(failedAPIResponse);
            }
        };
    }


    /**
     * Generic success counterpart of errorResponseListener: it tracks one event with its
     * parameters, then forwards the response unchanged.
     */
    public static <K> ResponseListener<K> responseListener(final ResponseListener<K> listener, final String event, final Map<String, String> params) {
        return new ResponseListener<K>() {
            @Override
            public void onResponse(K response) {
                Analytics.DEFAULT.track(event, params);
                listener.onResponse(response);
            }
        };
    }

    @Override
    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
        // Tracks every configured event first; the forward call below then needs
        // fwdErrorResponseListener, which only the error constructor sets.
        for (String key : mEventsAndParams.keySet()) {
            Analytics.DEFAULT.track(key, mEventsAndParams.get(key));
        }
        fwdErrorResponseListener.onErrorResponse(failedAPIResponse);
    }

    @Override
    public void onResponse(T response) {
        // Tracks every configured event first; the forward call below then needs
        // fwdResponseListener, which only the success constructors set.
        for (String key : mEventsAndParams.keySet()) {
            Analytics.DEFAULT.track(key, mEventsAndParams.get(key));
        }
        fwdResponseListener.onResponse(response);
    }

    /**
     * Returns a raw-typed wrapper that forwards the response unchanged and tracks nothing.
     */
    public static ResponseListener executePowerUpListener(final ResponseListener<SuccessAPIResponseWithData<ExecutePowerUp>> responseListener, PowerUpType powerUpType) {
        return new ResponseListener<SuccessAPIResponseWithData<ExecutePowerUp>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ExecutePowerUp> response) {
                responseListener.onResponse(response);
            }
        };
    }

    public static ResponseListener swapPlayerResponseListener(final ResponseListener<SuccessAPIResponse> responseListener) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Tracks the fixed event Match_Access_Bought with no parameters, then forwards.
     */
    public static ResponseListener<SuccessAPIResponse> unlockFixtureListener(final ResponseListener<SuccessAPIResponse> responseListener, final String teamsVs, final long optaMatchId) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Analytics.DEFAULT.track("Match_Access_Bought");
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Records a private game start with start set from isHost. It then calls getCurrentParties on
     * the sidebar retriever, so that call is issued before the caller's listener sees the
     * response.
     */
    public static ResponseListener<SuccessAPIResponseWithData<PartyConcise>> startPrivateGameListener(final ResponseListener<SuccessAPIResponseWithData<PartyConcise>> responseListener, final long optaMatchId, final boolean isHost) {
        return new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyConcise> response) {
                trackGameStart(false, isHost, optaMatchId, false);
                SideBarItemsRetriever.DEFAULT.getCurrentParties();
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Records a public game start, where fromPredraft carries the given flag and start is omitted.
     */
    public static ResponseListener<SuccessAPIResponse> joinPublicGameListener(final ResponseListener<SuccessAPIResponse> responseListener, final long optaMatchId, final boolean fromPreDraft) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                trackGameStart(true, false, optaMatchId, fromPreDraft);
                responseListener.onResponse(response);
            }
        };
    }

    public static ResponseListener<SuccessAPIResponse> favoriteTeamResponseListener(final ResponseListener<SuccessAPIResponse> responseListener, final String teamName, final long teamId) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Analytics.DEFAULT.trackFavoriteTeamName(teamName, teamId);
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Builds the game-start event and updates user properties. For example, a public join with
     * fromPreDraft true and match 42 sends Game_Start_Public with {fromPredraft: "true",
     * fromPrivateGame: "false", OptaMatchId: "42"}. A private start by the host sends
     * Game_Start_Private with {start: "true", fromPrivateGame: "false", OptaMatchId: "42"}.
     */
    private static void trackGameStart(final boolean isPublic, boolean isHost, long optaMatchId, boolean fromPreDraft) {
        Map<String, String> params = new HashMap<>();
        if (!isPublic) {
            params.put("start", isHost ? "true" : "false");
        }
        if (isPublic) {
            params.put("fromPredraft", fromPreDraft ? "true" : "false");
        }
        params.put("fromPrivateGame", "false");
        params.put("OptaMatchId", String.valueOf(optaMatchId));
        Analytics.DEFAULT.track(isPublic ? "Game_Start_Public" : "Game_Start_Private", params);
        Analytics.DEFAULT.trackLastGamePlayedProperty();
        // Stays 0 unless the cached fixture has teams, and reaches at most 1, because the block
        // below runs once.
        int playedTeams = 0;
        FixtureVM fixtureVM = FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(optaMatchId);
        // The fixture comes only from the memory cache, and hasTeams is checked before indices 0
        // and 1 of getTeams are read.
        if (fixtureVM != null && fixtureVM.hasTeams()) {
            playedTeams++;
            Analytics.DEFAULT.incrementPlayedTeamProperty(fixtureVM.getTeams()[0].getName());
            Analytics.DEFAULT.incrementPlayedTeamProperty(fixtureVM.getTeams()[1].getName());
        }
        // A missing fixture is reported, not thrown: the Throwable goes to Crashlytics, and the
        // caller's response is still forwarded by the wrapper.
        if (playedTeams == 0) {
            Timber.e("No fixture in memory: " + optaMatchId);
            Crashlytics.logException(new FixtureNotFound("Failed to find Fixture to track played teams."));
        }
    }

    /**
     * Tracks the event name alone, with no parameter map, then forwards.
     */
    public static <T> ResponseListener<T> genericResponseListener(final String event, final ResponseListener<T> responseListener) {
        return new ResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                Analytics.DEFAULT.track(event);
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Sends the price as the coins parameter; for example, 150 becomes {coins: "150"} on event
     * CS_Contest.
     */
    public static ResponseListener<SuccessAPIResponse> joinContestListener(final int price, final ResponseListener<SuccessAPIResponse> responseListener) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Map<String, String> params = new HashMap<>();
                params.put("coins", String.valueOf(price));
                Analytics.DEFAULT.track("CS_Contest", params);
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Tracks Game_Start_Private with only OptaMatchId. Unlike trackGameStart, it adds no start or
     * fromPrivateGame keys and does not touch played-team counts.
     */
    public static ResponseListener<SuccessAPIResponseWithData<PartyConcise>> createPrivateGameResponseListener(final long optaMatchId, final ResponseListener<SuccessAPIResponseWithData<PartyConcise>> responseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyConcise> response) {
                Map<String, String> params = new HashMap<>();
                params.put("OptaMatchId", String.valueOf(optaMatchId));
                Analytics.DEFAULT.track("Game_Start_Private", params);
                Analytics.DEFAULT.trackLastGamePlayedProperty();
                responseListener.onResponse(response);
            }
        };

    }

    public static ResponseListener<SuccessAPIResponseWithData<PartyConcise>> joinPrivateGameResponseListener(final long optaMatchId, final ResponseListener<SuccessAPIResponseWithData<PartyConcise>> responseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyConcise> response) {
                Map<String, String> params = new HashMap<>();
                params.put("OptaMatchId", String.valueOf(optaMatchId));
                Analytics.DEFAULT.track("Game_Join_Private", params);
                Analytics.DEFAULT.trackLastGamePlayedProperty();
                responseListener.onResponse(response);
            }
        };

    }

    /**
     * Sends fixed parameters that mark a public start from a private party; no OptaMatchId is
     * sent.
     */
    public static ResponseListener<SuccessAPIResponseWithData<PartyConcise>> joinPublicGameFromPrivatePartyResponseListener(final ResponseListener<SuccessAPIResponseWithData<PartyConcise>> responseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<PartyConcise>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<PartyConcise> response) {
                Map<String, String> params = new HashMap<>();
                params.put("start", "false");
                params.put("fromPredraft", "false");
                params.put("fromPrivateGame", "true");
                Analytics.DEFAULT.track("Game_Start_Public", params);
                Analytics.DEFAULT.trackLastGamePlayedProperty();
                responseListener.onResponse(response);
            }
        };

    }

    public static ResponseListener<SuccessAPIResponse> favoriteNationalTeamResponseListener(final ResponseListener<SuccessAPIResponse> responseListener, final long teamId) {
        return new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Analytics.DEFAULT.trackFavoriteNationTeamId(teamId);
                responseListener.onResponse(response);
            }
        };
    }

    /**
     * Within this class it is created only in trackGameStart, and only as a report object for
     * Crashlytics.logException.
     */
    protected static class FixtureNotFound extends Throwable {
        public FixtureNotFound(String message) {
            super(message);
        }
    }
}
