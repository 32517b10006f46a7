/*
 * Builds and queues the app's server calls for chat, matches, public games, draft purchases,
 * power-ups, bonuses and contests. Each method packs its arguments into a parameter map or a
 * formatted path and wraps them in a UFLAPIRequest together with the caller's success and error
 * listeners and a response builder that decides how the reply is parsed. It then adds the request
 * to the queue from getRequestQueue(). Nothing is returned; results reach callers only through the
 * listeners. The two static helpers build the contest-participants URL and remove the cache entry
 * stored under that string.
 */
package com.jalrario.ultimatefanandroid.core.API.Requests;

import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestRewards;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.PowerUpsMatchInfo;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.APIConstants;
import com.jalrario.ultimatefanandroid.core.API.Utils.AnalyticsResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ConfirmationResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataListResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.EmptyResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.PagingDataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.Fixture;
import com.jalrario.ultimatefanandroid.core.Domain.chat.ChatMessage;
import com.jalrario.ultimatefanandroid.core.Domain.id.MatchId;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchInfo;
import com.jalrario.ultimatefanandroid.core.Domain.party.BuyPlayerAverages;
import com.jalrario.ultimatefanandroid.core.Domain.party.GlobalBonusScores;
import com.jalrario.ultimatefanandroid.core.Domain.party.MatchGlobalRank;
import com.jalrario.ultimatefanandroid.core.Domain.party.PlayerAveragesCheck;
import com.jalrario.ultimatefanandroid.core.Domain.party.PurchasesPrices;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no fields of its own, so every call builds and queues a new request object and repeated
 * calls send repeated requests.
 */
public class PartyRequests extends BaseRequests {
    /**
     * Unlike the relative paths used elsewhere in this class, this is an absolute URL with a fixed
     * page size of 80 already in its query string.
     */
    public static final String URL_CONTESTS = VersionManager.SERVER_URL + "rest/contest/?page_size=80";
    /**
     * Format template with two %d slots, filled in order with the contest id and then the page
     * size by getContesParticipantstUrl.
     */
    public static final String URL_CONTESTS_PARTICIPANTS = VersionManager.SERVER_URL + "rest/contest_participant/?contest_id=%d&page_size=%d";

    /**
     * Posts the message under the form key "text", and ConfirmationResponseBuilder parses the
     * reply into a plain SuccessAPIResponse.
     */
    public void postChatMessage(String message, String partyId, ResponseListener<SuccessAPIResponse> urlResponseListener,
                                ErrorResponseListener errorResponseListener) {

        // The party id becomes a path segment as given, so partyId "42" yields
        // chats/post_chat/42/.
        String url = String.format("chats/post_chat/%s/", partyId);
        Map<String, String> params = new HashMap<>();
        params.put("text", message);
        Map<String, String> headers = new HashMap<>();
        headers.put("party_id", partyId);

        UFLAPIRequest<SuccessAPIResponse> request = new UFLAPIRequest<>(Request.Method.POST, url, params, urlResponseListener,
                errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    /**
     * The match id is sent as a POST form field taken from MatchId.toString(). The reply is parsed
     * into MatchInfo with a null key, whereas getPurchasesPrices passes "result".
     */
    public void getMatchInfo(MatchId matchId, ResponseListener<SuccessAPIResponseWithData<MatchInfo>> listener, ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("match_id", matchId.toString());
        final UFLAPIRequest<SuccessAPIResponseWithData<MatchInfo>> request = new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/match_info/", params, listener, errorResponseListener, new DataResponseBuilder<>(MatchInfo.class, (String) null));

        getRequestQueue().add(request);
    }

    /**
     * Fetches a window of chat messages for a party and parses the reply as a list of ChatMessage
     * through DataListResponseBuilder.
     */
    public void getChatMsgs(String partyId,
                            Integer from,
                            Integer n,
                            ResponseListener<SuccessAPIResponseWithData<List<ChatMessage>>> listener,
                            ErrorResponseListener errorResponseListener) {

        // Both window bounds go into the path rather than the parameters, so from 0 and n 20 for
        // party "7" give chats/get_chat_v2/7/0/20/. Calling toString on a null from or n throws
        // NullPointerException before any request is built.
        String url = String.format(Locale.ENGLISH, "chats/get_chat_v2/%s/%s/%s/", partyId, from.toString(), n.toString());
        Map<String, String> params = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<List<ChatMessage>>> request = new UFLAPIRequest<>(Request.Method.GET, url,
                params, listener, errorResponseListener, new DataListResponseBuilder<>(ChatMessage.class));
        getRequestQueue().add(request);
    }

    /**
     * Sends an empty POST. Which game is cancelled is not in the request, since no id or parameter
     * is passed.
     */
    public void cancelPublicGame(ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();
        final UFLAPIRequest<SuccessAPIResponse> request = new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/cancel_public_game/", params, listener, errorListener, new ConfirmationResponseBuilder());
        getRequestQueue().add(request);
    }

    /**
     * Despite the "is" name, this returns nothing; the answer arrives only as a SuccessAPIResponse
     * through the listener, parsed by ConfirmationResponseBuilder.
     */
    public void isWaitingForPublicParty(ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();
        final UFLAPIRequest<SuccessAPIResponse> request = new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/waiting_for_public_game/", params, listener, errorListener, new ConfirmationResponseBuilder());
        getRequestQueue().add(request);
    }

    /**
     * Takes the party id as a raw String, while buyDraftAverages takes a PartyId and unwraps it
     * with getPartyId(). Both send the same "party_id" field.
     */
    public void isPlayerAveragesObtained(String partyId,
                                         ResponseListener<SuccessAPIResponseWithData<PlayerAveragesCheck>> listener,
                                         ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("party_id", partyId);
        final UFLAPIRequest<SuccessAPIResponseWithData<PlayerAveragesCheck>> request =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/draft_averages/check/", params, listener, errorResponseListener, new DataResponseBuilder<>(PlayerAveragesCheck.class, (String) null));
        getRequestQueue().add(request);
    }

    /**
     * Posts the purchase and parses the reply into BuyPlayerAverages, using the same null key as
     * the averages check.
     */
    public void buyDraftAverages(PartyId partyId, ResponseListener<SuccessAPIResponseWithData<BuyPlayerAverages>> urlResponseListener, ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("party_id", partyId.getPartyId());
        final UFLAPIRequest<SuccessAPIResponseWithData<BuyPlayerAverages>> request =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/draft_averages/buy/", params, urlResponseListener, errorResponseListener, new DataResponseBuilder<>(BuyPlayerAverages.class, (String) null));
        getRequestQueue().add(request);
    }

    /**
     * Only a confirmation comes back; no data object is parsed from the reply.
     */
    public void getExtraCoinsForDraftShare(String partyId, ResponseListener<SuccessAPIResponse> urlResponseListener, ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("party_id", partyId);
        final UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/share_draft_screen_for_coins/", params, urlResponseListener, errorResponseListener, new ConfirmationResponseBuilder());
        getRequestQueue().add(request);
    }

    /**
     * A GET with no parameters whose builder reads the PurchasesPrices object under the "result"
     * key of the reply.
     */
    public void getPurchasesPrices(ResponseListener<SuccessAPIResponseWithData<PurchasesPrices>> urlResponseListener,
                                   ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        final UFLAPIRequest<SuccessAPIResponseWithData<PurchasesPrices>> request =
                new UFLAPIRequest<>(Request.Method.GET, "purchases/prices/", params, urlResponseListener,
                        errorResponseListener, new DataResponseBuilder<>(PurchasesPrices.class, "result"));
        getRequestQueue().add(request);
    }

    /**
     * The long match id is turned into text with String.valueOf, so 1234L is sent as "1234", next
     * to the party id.
     */
    public void manualForceDraft(String partyId, long matchId, ResponseListener<SuccessAPIResponse> urlResponseListener,
                                 ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("party_id", partyId);
        params.put("match_id", String.valueOf(matchId));
        final UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/manual_forced_draft/", params,
                        urlResponseListener, errorResponseListener, new ConfirmationResponseBuilder());
        getRequestQueue().add(request);
    }

    /**
     * Sends both the match and the user as form fields, the user taken from UserId.toString(), and
     * parses the reply into MatchGlobalRank.
     */
    public void getMatchGlobalRankPos(long matchId,
                                      UserId userId,
                                      ResponseListener<SuccessAPIResponseWithData<MatchGlobalRank>> urlResponseListener,
                                      ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("match_id", String.valueOf(matchId));
        params.put("user_id", userId.toString());
        final UFLAPIRequest<SuccessAPIResponseWithData<MatchGlobalRank>> request =
                new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/party_global_rank/", params, urlResponseListener,
                        errorResponseListener, new DataResponseBuilder<>(MatchGlobalRank.class, (String) null));
        getRequestQueue().add(request);
    }

    /**
     * Of the POST calls here, this is the only one with an optional parameter. It is the only call
     * built with the one-argument DataResponseBuilder constructor, which takes no key.
     */
    public void getPowerUpList(long matchId,
                               @Nullable Integer multiplier,
                               ResponseListener<SuccessAPIResponseWithData<PowerUpsMatchInfo>> urlResponseListener,
                               ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        // String concatenation gives the same text as String.valueOf, so 99L becomes "99".
        params.put("match_id", "" + matchId);

        // When multiplier is null the "multiplier" key is left out entirely rather than sent as
        // the string "null".
        if (multiplier != null) {
            params.put("multiplier", String.valueOf(multiplier));
        }

        final UFLAPIRequest<SuccessAPIResponseWithData<PowerUpsMatchInfo>> request =
                new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/powerups_info/", params, urlResponseListener,
                        errorResponseListener, new DataResponseBuilder<>(PowerUpsMatchInfo.class));
        getRequestQueue().add(request);
    }

    /**
     * A parameterless GET whose reply is parsed into GlobalBonusScores.
     */
    public void getBonusScores(ResponseListener<SuccessAPIResponseWithData<GlobalBonusScores>> urlResponseListener,
                               ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        final UFLAPIRequest<SuccessAPIResponseWithData<GlobalBonusScores>> request =
                new UFLAPIRequest<>(Request.Method.GET, "gamification/bonuses/", params, urlResponseListener,
                        errorResponseListener, new DataResponseBuilder<>(GlobalBonusScores.class, (String) null));
        getRequestQueue().add(request);
    }

    /**
     * Takes a complete URL, such as URL_CONTESTS or a next-page link, and uses the UFLAPIRequest
     * constructor that has no method or parameters. Paging is therefore driven entirely by the URL
     * the caller passes.
     */
    public void getContestList(String  url, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestListItem>>> responseListener,
                                    ErrorResponseListener errorResponseListener) {

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<ContestListItem>>> request =
                new UFLAPIRequest<>(url,
                        responseListener, errorResponseListener,
                        new PagingDataResponseBuilder<DataResponsePage<ContestListItem>>(
                                new TypeToken<DataResponsePage<ContestListItem>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * Same paging pattern as getContestList, but for participants; the URL has the shape that
     * getContesParticipantstUrl produces.
     */
    public void getContestParticipants(String  url,
                          ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>> responseListener,
                          ErrorResponseListener errorResponseListener) {

        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>> request =
                new UFLAPIRequest<>(url,
                        responseListener, errorResponseListener,
                        new PagingDataResponseBuilder<DataResponsePage<ContestParticipant>>(
                                new TypeToken<DataResponsePage<ContestParticipant>>(){}.getType()));
        getRequestQueue().add(request);
    }

    /**
     * Contest 15 posts to rest/contest/15/join/ with an empty form. The caller's listener is
     * wrapped by AnalyticsResponseListener.joinContestListener together with userId, and
     * EmptyResponseBuilder parses the reply.
     */
    public void joinContest(int id, final int userId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST,
                                    String.format(Locale.ENGLISH, "rest/contest/%d/join/", id),
                                    new HashMap<String, String>(),
                                    AnalyticsResponseListener.joinContestListener(userId, listener),
                                    errorResponseListener, new EmptyResponseBuilder());
        getRequestQueue().add(request);
    }

    /**
     * Fetches a single contest by id; the reply is parsed into the same ContestListItem type used
     * in the paged list.
     */
    public void getContest(int contestId, ResponseListener<SuccessAPIResponseWithData<ContestListItem>> listener, ErrorResponseListener errorResponseListener) {
        UFLAPIRequest<SuccessAPIResponseWithData<ContestListItem>> request =
                new UFLAPIRequest<>(Request.Method.GET,
                        String.format(Locale.ENGLISH, "rest/contest/%d/", contestId),
                        new HashMap<String, String>(),
                        listener, errorResponseListener, new DataResponseBuilder<>(ContestListItem.class, (String) null));
        getRequestQueue().add(request);
    }

    /**
     * Contest 3 requests rest/contest/3/rewards/ and parses the reply into ContestRewards.
     */
    public void getContestRewards(int contestId, ResponseListener<SuccessAPIResponseWithData<ContestRewards>> listener, ErrorResponseListener errorResponseListener) {
        String url = String.format(Locale.ENGLISH, "rest/contest/%d/rewards/", contestId);
        UFLAPIRequest<SuccessAPIResponseWithData<ContestRewards>> request =
                new UFLAPIRequest<>(Request.Method.GET,
                        url,
                        new HashMap<String, String>(),
                        listener, errorResponseListener, new DataResponseBuilder<>(ContestRewards.class, (String) null));
        getRequestQueue().add(request);
    }

    /**
     * Here the contest id goes into the query string of a GET rather than into the path. The
     * Fixture list is read from the "result" key of the reply.
     */
    public void getContestFixtures(int contestId, ResponseListener<SuccessAPIResponseWithData<List<Fixture>>> listener, ErrorResponseListener errorResponseListener) {
        Map<String, String> params = new HashMap<>();
        String url = String.format(Locale.ENGLISH, "closed_beta/api2/matches_contest/?contest_id=%d", contestId);
        UFLAPIRequest<SuccessAPIResponseWithData<List<Fixture>>> request =
                new UFLAPIRequest<>(Request.Method.GET, url,
                        params, listener, errorResponseListener, new DataListResponseBuilder<>(Fixture.class, "result"));
        getRequestQueue().add(request);
    }

    /**
     * Contest 5 with limit 20 and no user gives SERVER_URL +
     * "rest/contest_participant/?contest_id=5&page_size=20". A non-null user adds "&user_id="
     * followed by UserId.toString().
     */
    public static String getContesParticipantstUrl(int contestId, int limit, @Nullable UserId userId) {
        String url = String.format(Locale.ENGLISH, URL_CONTESTS_PARTICIPANTS, contestId, limit);
        if (userId != null)
            url = url.concat("&user_id=" + userId.toString());
        return url;
    }

    /**
     * Rebuilds the participants URL with APIConstants.DEFAULT_RESULTS_PAGE_SIZE and removes the
     * cache entry stored under that exact string. An entry stored under a URL built with a
     * different limit, or with a different user, is left in place.
     */
    public static void invalidateContestParticipantUrl(int contestId, @Nullable UserId userId) {
        VolleyNetworking.getInstance().getRequestQueue().getCache().remove(
                getContesParticipantstUrl(contestId, APIConstants.DEFAULT_RESULTS_PAGE_SIZE, userId));
    }

}
