/*
 * Builds and queues the app's REST calls for parties, footballer picks, power-ups, predraft
 * queues, private parties, invitations and match rewards. Most public methods follow one pattern:
 * format a relative URL with Locale.ENGLISH, fill a form params map, choose a response builder
 * that matches the expected payload, and add a UFLAPIRequest to the queue from the inherited
 * getRequestQueue(). Results arrive later through the caller's ResponseListener or
 * ErrorResponseListener. Several calls first pass the success listener through an
 * AnalyticsResponseListener or PushNotificationSessionChannelManager wrapper.
 * getActionTypesObservable turns the callback style into an RxJava Observable. The class declares
 * no fields, so calls share nothing but the inherited queue.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.invites.PrivateGamesInvitesResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.BaseRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.AnalyticsResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ConfirmationResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.EmptyResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.PagingDataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationSessionChannelManager;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ActionType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ExecutePowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FixtureRewardsAllModes;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerPickAction;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PriorityDraftQueue;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PublicGameRequest;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftQueueModel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class PartyRequests extends BaseRequests {
    /**
     * A Boolean rather than a boolean gives three cases: null leaves the filter out, and true or
     * false sends it as 1 or 0.
     */
    public void getCurrentPartiesConcise(Boolean invitesOnly, ResponseListener<SuccessAPIResponseWithData<List<PartyConcise>>> listener, ErrorResponseListener errorListener) {
        String url = "rest/party/current_concise/";

        // With null the URL stays "rest/party/current_concise/". With true it becomes
        // "rest/party/current_concise/?invites_only=1", and with false it ends "=0".
        // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale is.
        if (invitesOnly != null) {
            url = url.concat(String.format(Locale.ENGLISH, "?invites_only=%d", invitesOnly ? 1 : 0));
        }

        // The anonymous TypeToken subclass keeps the full generic type List<PartyConcise>. Erasure
        // would drop the element type from a plain class literal, so this lets the Gson builder
        // produce a typed list.
        UFLAPIRequest<SuccessAPIResponseWithData<List<PartyConcise>>> req = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new GsonResponseBuilder<List<PartyConcise>>(new TypeToken<List<PartyConcise>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Asks for finished parties only. The status value is PartyState.Finished.toString(), so
     * renaming that constant changes the query. For userId 42 the URL ends "&user_id=42". The
     * reply is parsed as a page by PagingDataResponseBuilder.
     */
    public void getPlayedParties(long userId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/party/?status=%s&user_id=%d", PartyState.Finished.toString(), userId);

        // The map stays empty because for this GET both filters travel in the query string.
        Map<String, String> params = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>> req = new UFLAPIRequest<>(Request.Method.GET, url, params, listener, errorListener,
                new PagingDataResponseBuilder<DataResponsePage<PartyExtended>>(new TypeToken<DataResponsePage<PartyExtended>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Sends the URL exactly as the caller gives it, through the UFLAPIRequest constructor that
     * takes no method or params. It parses with the same paging builder as the userId overload, so
     * both overloads deliver the same response type.
     */
    public void getPlayedParties(String url, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>> req = new UFLAPIRequest<>(url, listener, errorListener,
                new PagingDataResponseBuilder<DataResponsePage<PartyExtended>>(new TypeToken<DataResponsePage<PartyExtended>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * partyId goes into the path exactly as given, so "abc" produces "rest/party/abc/".
     */
    public void getExtendedParty(String partyId, ResponseListener<SuccessAPIResponseWithData<PartyExtended>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/party/%s/", partyId);

        UFLAPIRequest<SuccessAPIResponseWithData<PartyExtended>> req = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new GsonResponseBuilder<PartyExtended>(PartyExtended.class));
        getRequestQueue().add(req);
    }

    /**
     * Adapts a listener that expects one party so it can take a paged reply. It passes on the
     * first result together with the original raw response. If the page has no results, get(0)
     * throws IndexOutOfBoundsException inside onResponse, and the wrapped listener is never
     * called. The error path is not adapted.
     */
    private ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>> unwrapSinglePartyListener(ResponseListener<SuccessAPIResponseWithData<PartyExtended>> partyResponseListener) {
        return new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PartyExtended>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<PartyExtended>> response) {
                partyResponseListener.onResponse(new SuccessAPIResponseWithData<PartyExtended>(response.getRawResponse(), response.getData().getResults().get(0)));
            }
        };
    }

    /**
     * The caller's listener is wrapped by
     * PushNotificationSessionChannelManager.onPartyLeftListener, which also receives partyId and
     * userId. A success therefore reaches the caller through that wrapper. EmptyResponseBuilder
     * yields a plain SuccessAPIResponse with no data.
     */
    public void leaveParty(String partyId, long userId, long matchId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/privparty/%s/leave/", partyId);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, new HashMap<String, String>(),
                PushNotificationSessionChannelManager.onPartyLeftListener(listener, partyId, userId), errorListener,
                new EmptyResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * The URL is fixed, and the match is sent only as the match_id form field. The invite flag and
     * matchId reach the AnalyticsResponseListener.joinPublicGameListener wrapper, not the server.
     */
    public void joinPublicParty(long matchId, long userId, boolean invite, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {

        Map<String, String> params = new HashMap<>();
        params.put("match_id", String.valueOf(matchId));

        String url = String.format(Locale.ENGLISH, "rest/public_game_request/", matchId);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.joinPublicGameListener(listener, matchId, invite), errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * The footballer id is put in the path, and the reply is parsed straight into a Footballer.
     */
    public void getFootballer(int footballerId, ResponseListener<SuccessAPIResponseWithData<Footballer>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/footballer/%d/", footballerId);

        UFLAPIRequest<SuccessAPIResponseWithData<Footballer>> req = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new GsonResponseBuilder<Footballer>(Footballer.class));
        getRequestQueue().add(req);
    }

    /**
     * Sends group_id and match_id as form fields. The reply is a PartyConcise.
     * startPrivateGameListener receives true here and false in joinParty, and that flag is the
     * only difference between the two analytics wrappers.
     */
    public void createParty(long groupId, long matchId, ResponseListener<SuccessAPIResponseWithData<PartyConcise>> listener, ErrorResponseListener errorListener) {
        String url = "rest/party/start_party/";

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        params.put("match_id", String.valueOf(matchId));

        UFLAPIRequest<SuccessAPIResponseWithData<PartyConcise>> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.startPrivateGameListener(listener, matchId, true), errorListener,
                new GsonResponseBuilder<PartyConcise>(PartyConcise.class));
        getRequestQueue().add(req);
    }

    /**
     * No body fields are needed because the party is named in the path. On success the caller gets
     * the joined party as a PartyConcise.
     */
    public void joinParty(String partyId, long matchId, ResponseListener<SuccessAPIResponseWithData<PartyConcise>> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String playPublicUrl = String.format(Locale.ENGLISH, "rest/party/%s/join/", partyId);

        UFLAPIRequest<SuccessAPIResponseWithData<PartyConcise>> req = new UFLAPIRequest<>(Request.Method.POST, playPublicUrl, params,
                AnalyticsResponseListener.startPrivateGameListener(listener, matchId, false), errorListener,
                new GsonResponseBuilder<PartyConcise>(PartyConcise.class));
        getRequestQueue().add(req);
    }

    /**
     * The pick being replaced is named in the path and the replacement footballer goes in the form
     * body. The reply is a confirmation with no data.
     */
    public void swapFootballerPick(long footballerPickId, long newFootballerId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/footballer_pick/%d/swap/", footballerPickId);

        Map<String, String> params = new HashMap<>();
        params.put("new_footballer_id", String.valueOf(newFootballerId));

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.swapPlayerResponseListener(listener), errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * As with the concise party list, a TypeToken is needed so Gson builds a
     * List<FootballerPickAction> rather than an untyped list.
     */
    public void getFootballerPickActions(int footballerPickId, ResponseListener<SuccessAPIResponseWithData<List<FootballerPickAction>>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/footballer_pick/%d/actions/", footballerPickId);

        UFLAPIRequest<SuccessAPIResponseWithData<List<FootballerPickAction>>> req = new UFLAPIRequest<SuccessAPIResponseWithData<List<FootballerPickAction>>>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new GsonResponseBuilder<List<FootballerPickAction>>(new TypeToken<List<FootballerPickAction>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Asks the server for pages of 100. Only the page that comes back is delivered, and no further
     * pages are fetched here.
     */
    public void getActionTypes(ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ActionType>>> listener, ErrorResponseListener errorListener) {
        String url = "rest/action_type/?page_size=100";

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<ActionType>>> req = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new PagingDataResponseBuilder<DataResponsePage<ActionType>>(new TypeToken<DataResponsePage<ActionType>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Each subscription runs call() again, so every subscriber triggers its own getActionTypes
     * request. Success emits the results list of that single page and then completes. A failure
     * passes the FailedAPIResponse to onError, which compiles only because that type is a
     * Throwable.
     */
    public Observable<List<ActionType>> getActionTypesObservable() {
        return Observable.create(new Observable.OnSubscribe<List<ActionType>>() {
            @Override
            public void call(final Subscriber<? super List<ActionType>> subscriber) {
                getActionTypes(
                        new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ActionType>>>() {
                            @Override
                            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ActionType>> response) {
                                subscriber.onNext(response.getData().getResults());
                                subscriber.onCompleted();
                            }
                        },
                        new ErrorResponseListener() {
                            @Override
                            public void onErrorResponse(FailedAPIResponse errorResponse) {
                                subscriber.onError(errorResponse);
                            }
                        }
                );
            }
        });
    }

    /**
     * Maps its arguments onto form fields: the enum's toString() under powerup_type,
     * footbalerPickId under game_id, and powerUpCost under position. Changing any of these keys
     * changes what the server receives. The success listener is wrapped together with the power-up
     * type.
     */
    public void executePowerUp(PowerUpType powerUpType, long footbalerPickId, int powerUpCost,
                               ResponseListener<SuccessAPIResponseWithData<ExecutePowerUp>> listener, ErrorResponseListener errorListener) {
        String url = "rest/powerup/";

        Map<String, String> params = new HashMap<>();
        params.put("powerup_type", powerUpType.toString());
        params.put("game_id", String.valueOf(footbalerPickId));
        params.put("position", String.valueOf(powerUpCost));

        UFLAPIRequest<SuccessAPIResponseWithData<ExecutePowerUp>> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.executePowerUpListener(listener, powerUpType), errorListener,
                new GsonResponseBuilder<ExecutePowerUp>(ExecutePowerUp.class));
        getRequestQueue().add(req);
    }

    /**
     * The power-up id is put in the path, and no body fields are sent.
     */
    public void extendPowerUp(long powerUpId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/powerup/%d/extend/", powerUpId);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, new HashMap<String, String>(), listener, errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * version is optional and goes in the query string, not the body. For partyId "abc" and
     * version 3 the URL is "rest/party/abc/force_pick/?version=3". With null it is just
     * "rest/party/abc/force_pick/".
     */
    public void forcePick(String partyId, Integer version, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String baseUrl = String.format(Locale.ENGLISH, "rest/party/%s/force_pick/", partyId);
        String url = version != null ? baseUrl.concat(String.format(Locale.ENGLISH, "?version=%d", version)) : baseUrl;

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, params, listener, errorListener,
                new EmptyResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * Unlike swapFootballerPick, the party and the footballer are both sent as form fields to a
     * fixed URL.
     */
    public void pickFootballer(String partyId, long footballerId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        String url = "rest/footballer_pick/";

        Map<String, String> params = new HashMap<>();
        params.put("party_id", partyId);
        params.put("footballer_id", String.valueOf(footballerId));

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, params, listener, errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * Uses the rest/party path and returns only a confirmation. The private-party variant below
     * returns the updated PartyConcise instead.
     */
    public void startDraftCountdown(String partyId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = String.format(Locale.ENGLISH, "rest/party/%s/start_countdown/", partyId);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, params, listener, errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * Declines a party invitation by its id. The reply carries no data.
     */
    public void igonreParty(String partyId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();

        String url = String.format(Locale.ENGLISH, "rest/party/%s/ignore_invitation/", partyId);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.POST, url, params, listener, errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * The user id and a fixed status value form the query. The reply is paged.
     */
    public void getCurrentPublicRequests(long userId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PublicGameRequest>>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/public_game_request/?user_id=%d&status=a", userId);

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<PublicGameRequest>>> req = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new PagingDataResponseBuilder<DataResponsePage<PublicGameRequest>>(new TypeToken<DataResponsePage<PublicGameRequest>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Sent as a GET even though the path names a request action. The reply is checked only as a
     * confirmation.
     */
    public void requestPartyReward(long gameId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/game/%d/request_coin_rewards/", gameId);

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new ConfirmationResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * The draft model is handed to the UFLAPIRequest overload that takes an object after the
     * params map. The params map itself stays empty.
     */
    public void savePriorityDraftQueue(PriorityDraftQueueModel draft, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/predraft/");

        UFLAPIRequest<SuccessAPIResponse> req = new UFLAPIRequest<>(
                Request.Method.POST,
                url,
                new HashMap<String, String>(),
                draft,
                listener,
                errorListener,
                new EmptyResponseBuilder());
        getRequestQueue().add(req);
    }

    /**
     * Filters predraft queues by match in the query string. The reply is paged like the other list
     * endpoints.
     */
    public void getPriorityDraftQueue(long matchId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/predraft/?match_id=%d", matchId);

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>> req = new UFLAPIRequest<>(
                Request.Method.GET,
                url,
                new HashMap<String, String>(),
                listener,
                errorListener,
                new PagingDataResponseBuilder<DataResponsePage<PriorityDraftQueue>>(
                        new TypeToken<DataResponsePage<PriorityDraftQueue>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Same endpoint and parsing as the match-filtered call, but filtered only by a fixed status
     * value.
     */
    public void getPriorityDraftQueues(ResponseListener<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/predraft/?status=a");

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<PriorityDraftQueue>>> req = new UFLAPIRequest<>(
                Request.Method.GET,
                url,
                new HashMap<String, String>(),
                listener,
                errorListener,
                new PagingDataResponseBuilder<DataResponsePage<PriorityDraftQueue>>(
                        new TypeToken<DataResponsePage<PriorityDraftQueue>>(){}.getType()));
        getRequestQueue().add(req);
    }

    /**
     * Creates a private party from the match_id form field alone. The reply is the new party as a
     * PartyConcise, delivered through the create-private-game analytics wrapper.
     */
    public void createPrivateGame(long matchId, ResponseListener<SuccessAPIResponseWithData<PartyConcise>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/privparty/");

        Map<String, String> params = new HashMap<>();
        params.put("match_id", String.valueOf(matchId));

        UFLAPIRequest<SuccessAPIResponseWithData<PartyConcise>> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.createPrivateGameResponseListener(matchId, listener), errorListener,
                new GsonResponseBuilder<PartyConcise>(PartyConcise.class));
        getRequestQueue().add(req);
    }

    /**
     * Differs from joinParty in its privparty path and in its analytics wrapper, which receives
     * matchId before the listener.
     */
    public void joinPrivateParty(String partyId, long matchId, ResponseListener<SuccessAPIResponseWithData<PartyConcise>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/privparty/%s/join/", partyId);

        Map<String, String> params = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<PartyConcise>> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.joinPrivateGameResponseListener(matchId, listener), errorListener,
                new GsonResponseBuilder<PartyConcise>(PartyConcise.class));
        getRequestQueue().add(req);
    }

    /**
     * No body fields are sent. Success returns the party's PartyConcise rather than a bare
     * confirmation.
     */
    public void startPrivatePartyDraftCountdown(String partyId, ResponseListener<SuccessAPIResponseWithData<PartyConcise>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/privparty/%s/start_countdown/", partyId);

        Map<String, String> params = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<PartyConcise>> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                listener, errorListener,
                new GsonResponseBuilder<PartyConcise>(PartyConcise.class));
        getRequestQueue().add(req);
    }

    /**
     * Converts an existing private party into a public game via the play_public path. The reply is
     * the resulting PartyConcise.
     */
    public void joinPublicGameFromPrivateParty(String partyId, ResponseListener<SuccessAPIResponseWithData<PartyConcise>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/privparty/%s/play_public/", partyId);

        Map<String, String> params = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<PartyConcise>> req = new UFLAPIRequest<>(Request.Method.POST, url, params,
                AnalyticsResponseListener.joinPublicGameFromPrivatePartyResponseListener(listener), errorListener,
                new GsonResponseBuilder<PartyConcise>(PartyConcise.class));
        getRequestQueue().add(req);
    }

    /**
     * The reply is parsed into one PrivateGamesInvitesResponse object rather than a page or a
     * list.
     */
    public void getPrivatePartyInvitations(ResponseListener<SuccessAPIResponseWithData<PrivateGamesInvitesResponse>> listener, ErrorResponseListener errorListener) {
        String url = "rest/privparty/invite/";

        UFLAPIRequest<SuccessAPIResponseWithData<PrivateGamesInvitesResponse>> req = new UFLAPIRequest<SuccessAPIResponseWithData<PrivateGamesInvitesResponse>>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new GsonResponseBuilder<PrivateGamesInvitesResponse>(PrivateGamesInvitesResponse.class));
        getRequestQueue().add(req);
    }

    /**
     * include_vip=true is always appended. The (String) cast on null picks the DataResponseBuilder
     * constructor overload whose second parameter is a String, because a bare null could match
     * more than one overload.
     */
    public void getRewards(long matchId, ResponseListener<SuccessAPIResponseWithData<FixtureRewardsAllModes>> listener, ErrorResponseListener errorListener) {
        String url = String.format(Locale.ENGLISH, "rest/match/%d/rewards/?include_vip=true", matchId);
        UFLAPIRequest<SuccessAPIResponseWithData<FixtureRewardsAllModes>> req = new UFLAPIRequest<SuccessAPIResponseWithData<FixtureRewardsAllModes>>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener,
                new DataResponseBuilder<FixtureRewardsAllModes>(FixtureRewardsAllModes.class, (String) null));
        getRequestQueue().add(req);
    }
}
