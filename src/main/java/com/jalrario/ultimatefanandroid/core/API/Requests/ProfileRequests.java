/*
 * Builds and enqueues the app's HTTP calls for profiles, purchases and bonuses, flash messages,
 * leaderboards, following, notifications and achievements. Each request method fills a form map or
 * a query string, picks a response builder that parses the reply into the listener's type, and
 * adds one request to the queue from the inherited getRequestQueue. Results come back only through
 * the success or error listener; no method returns data. Static URL helpers and invalidate methods
 * share the exact URL formats used by the fetch methods, so a cached reply can be dropped or
 * expired and the next fetch goes back to the network.
 */
package com.jalrario.ultimatefanandroid.core.API.Requests;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.Utils.CryptographyHelper;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.RankREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.AnalyticsResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.PushChannelResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIMultipartRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ConfirmationResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataListResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataListResponseBuilderFromArray;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.EmptyResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.PagingDataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.ActionScoring;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.Domain.UFLLeaderboardType;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.profile.AccessPass;
import com.jalrario.ultimatefanandroid.core.Domain.profile.FriendReferralRecord;
import com.jalrario.ultimatefanandroid.core.Domain.profile.LineupsNotificationResponse;
import com.jalrario.ultimatefanandroid.core.Domain.profile.UserInitialScore;
import com.jalrario.ultimatefanandroid.core.Domain.profile.UserProfileLevel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.LeaderboardEntry;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.NewTeamsResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.TokenBalance;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.UserFollowingStatus;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.XPLevelInfo;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements.UserAchievement;
import com.jalrario.ultimatefanandroid.core.ViewModels.FlashMessageViewModel;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardContainerAdapter.CoinsLeaderboardType;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardPresenter;

import java.io.File;
import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Inherits getRequestQueue from BaseRequests and declares no fields, so the methods share no state
 * beyond that queue. Each request method builds its request and adds it to the queue;
 * rewardUserForVideo is the one that can return first without adding anything.
 */
public class ProfileRequests extends BaseRequests {

    /**
     * get team crest urls
     *
     * @param listener success
     * @param errorResponseListener error
     */
    public void teamCrests(ResponseListener<SuccessAPIResponseWithData<List<TeamCrestModel>>> listener, ErrorResponseListener errorResponseListener) {
        // An empty map means the POST carries no form fields. The list builder here also gets
        // "result" as a second argument, unlike the one-argument form used in getPointScoring.
        Map<String, String> body = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<List<TeamCrestModel>>> request =
                new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/teams/", body, listener, errorResponseListener, new DataListResponseBuilder<>(TeamCrestModel.class, "result"));

        getRequestQueue().add(request);
    }

    public static String getUserProfileUrl(long userId) {
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, e.g. 42 gives
        // "rest/profiles_new/42/". getSingleProfile and invalidateUserProfile both build their URL
        // here, so the request and the cache key stay the same string.
        return String.format(Locale.ENGLISH, "rest/profiles_new/%d/", userId);
    }

    public static String getFollowingStatusUrl(long userId) {
        // Shared by getFollowingStatus and invalidateUserFollowStatus, so both use the same path,
        // e.g. 42 gives "rest/profiles_new/42/follow_info/".
        return String.format(Locale.ENGLISH, "rest/profiles_new/%d/follow_info/", userId);
    }

    public static void invalidateUserFollowStatus(long userId) {
        // Deletes the cached reply stored under SERVER_URL plus the follow-info path. This is the
        // same absolute URL getFollowingStatus hands to its request, so the next status fetch for
        // that user cannot be served from cache.
        VolleyNetworking.getInstance().getRequestQueue().getCache().remove(VersionManager.SERVER_URL + getFollowingStatusUrl(userId));
    }

    /**
     * Set user display name
     *
     * @param displayName new display name
     * @param listener success
     * @param errorResponseListener error
     */
    public void setDisplayName(String displayName, ResponseListener<SuccessAPIResponse> listener,
                               ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // The new name is the only form field, sent as "new_name"; the reply is parsed only as a
        // confirmation.
        body.put("new_name", displayName);

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "users/change_display_name/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    /**
     * Fetch all action scoring
     *
     * @param listener success
     * @param errorResponseListener error
     */
    public void getPointScoring(ResponseListener<SuccessAPIResponseWithData<List<ActionScoring>>> listener, ErrorResponseListener errorResponseListener) {
        // A POST with no form fields; the list builder takes only the element class here.
        Map<String, String> body = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<List<ActionScoring>>> request =
                new UFLAPIRequest<>(Request.Method.POST, "closed_beta/api2/scoring/", body, listener, errorResponseListener, new DataListResponseBuilder<>(ActionScoring.class));

        getRequestQueue().add(request);
    }

    /**
     * Set user display picture
     *
     * @param displayPicture new profile picture
     * @param listener success
     * @param errorResponseListener error
     */
    public void setProfilePicture(File displayPicture, ResponseListener<SuccessAPIResponse> listener,
                                  ErrorResponseListener errorResponseListener) {

        // The multipart request receives an absolute URL built here with SERVER_URL, and an empty
        // map of extra fields. Its constructor takes the error listener before the success
        // listener, the reverse of UFLAPIRequest's order.
        UFLAPIMultipartRequest request =
                new UFLAPIMultipartRequest(VersionManager.SERVER_URL + "users/change_display_picture/", errorResponseListener, listener, displayPicture,
                        new HashMap<String, String>(), new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public static void invalidateUserProfile(long userId) {
        // Pairs with getSingleProfile. It removes the entry keyed by SERVER_URL plus
        // getUserProfileUrl(userId), so the next profile fetch goes to the network.
        VolleyNetworking.getInstance().getRequestQueue().getCache().remove(VersionManager.SERVER_URL + getUserProfileUrl(userId));
    }

    /**
     * Report purchase data to the backend
     *
     * @param data purchase data
     * @param signature signature
     * @param listner success
     * @param errorResponseListener error
     */
    public void sendPurchaseRecord(String data, String signature, ResponseListener<SuccessAPIResponse> listner,
                                   ErrorResponseListener errorResponseListener) {
        // The purchase data and its signature are passed on unchanged as the form fields "data"
        // and "signature".
        Map<String, String> body = new HashMap<>();
        body.put("data", data);
        body.put("signature", signature);

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/record/", body, listner, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    /**
     * get list of flash messages
     *
     * @param listener success
     * @param errorResponseListener error
     */
    public void getFlashMessages(ResponseListener<SuccessAPIResponseWithData<List<FlashMessageViewModel>>> listener,
                                 ErrorResponseListener errorResponseListener) {
        // A GET with an empty map, so no parameters are sent; the reply is parsed into a list of
        // FlashMessageViewModel.
        Map<String, String> body = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<List<FlashMessageViewModel>>> request =
                new UFLAPIRequest<>(Request.Method.GET, "flash_messages/", body, listener, errorResponseListener, new DataListResponseBuilder<>(FlashMessageViewModel.class));

        getRequestQueue().add(request);
    }

    public void requestInitialBonus(UserId userId, String deviceiid, int step, ResponseListener<SuccessAPIResponse> listener,
                                    ErrorResponseListener errorResponseListener) {
        // The user id and device id go as "user_id" and "uuid"; removeInitialBonus sends the same
        // pair.
        Map<String, String> body = new HashMap<>();
        body.put("user_id", userId.toString());
        body.put("uuid", deviceiid);
        // A step of -1 leaves the "step" field out. Any other value is sent with an "i" prefix,
        // e.g. step 2 becomes "i2".
        if (step != -1)
            body.put("step", "i" + String.valueOf(step));

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/request_initial_bonus/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }


    public void removeInitialBonus(UserId userId, String deviceiid, ResponseListener<SuccessAPIResponse> listener,
                                   ErrorResponseListener errorResponseListener) {
        // Sends the same user_id and uuid fields as requestInitialBonus, with no step, to the
        // test_tools endpoint.
        Map<String, String> body = new HashMap<>();
        body.put("user_id", userId.toString());
        body.put("uuid", deviceiid);

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "test_tools/remove_inital_bonus_records/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public void consumeFlashMessages(String messageToken, ResponseListener<SuccessAPIResponse> listener,
                                     ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // The message token is the only form field, "token". recordFriendReferal uses the same
        // field name for a different endpoint.
        body.put("token", messageToken);

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "flash_messages/hook/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    /**
     * Record friend referral
     */
    public void recordFriendReferal(String token, ResponseListener<SuccessAPIResponse> listener,
                                    ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // Posts the referral token as "token" and expects only a confirmation back.
        body.put("token", token);

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/friend_refferal/record/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public void getPurchasedAccessList(ResponseListener<SuccessAPIResponseWithData<List<AccessPass>>> listener,
                                       ErrorResponseListener errorResponseListener) {
        // A GET with no parameters; the reply is parsed into a list of AccessPass.
        Map<String, String> body = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponseWithData<List<AccessPass>>> request =
                new UFLAPIRequest<>(Request.Method.GET, "purchases/access_passes/list/", body, listener, errorResponseListener, new DataListResponseBuilder<>(AccessPass.class));

        getRequestQueue().add(request);
    }

    public void getTeams(boolean isNationTeam, ResponseListener<SuccessAPIResponseWithData<NewTeamsResponse>> listener,
                         ErrorResponseListener errorResponseListener) {

        // The filter and page size go in the query string rather than a body. For example,
        // isNationTeam true gives "rest/team/?is_national=true&page_size=300". Only one page is
        // asked for, with page_size fixed at 300.
        String request = "rest/team/?is_national=%s&page_size=%s";
        String url = String.format(Locale.ENGLISH, request, String.valueOf(isNationTeam), String.valueOf(300));

        // This four-argument constructor gets an absolute URL, prefixed with SERVER_URL here, and
        // no HTTP method. The six-argument form used elsewhere in this class gets a relative path
        // and an explicit method.
        UFLAPIRequest<SuccessAPIResponseWithData<NewTeamsResponse>> get =
                new UFLAPIRequest<>(VersionManager.SERVER_URL + url, listener, errorResponseListener, new GsonResponseBuilder<>(NewTeamsResponse.class));

        getRequestQueue().add(get);
    }

    public void recordDailyCoins(ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        // A GET with no parameters whose reply is read only as a confirmation.
        Map<String, String> body = new HashMap<>();

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.GET, "closed_beta/api2/daily_coins/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public void getFriendReferralList(ResponseListener<SuccessAPIResponseWithData<List<FriendReferralRecord>>> listener,
                                      ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();

        // Uses the FromArray list builder, unlike getPurchasedAccessList, which uses
        // DataListResponseBuilder.
        UFLAPIRequest<SuccessAPIResponseWithData<List<FriendReferralRecord>>> request =
                new UFLAPIRequest<>(Request.Method.GET, "purchases/friend_refferal/list/", body, listener, errorResponseListener, new DataListResponseBuilderFromArray<>(FriendReferralRecord.class));

        getRequestQueue().add(request);
    }

    public static void invalidateTokenBalanceRequest() {
        // Volley's invalidate with fullExpire true keeps the entry but marks it fully expired, so
        // it must be fetched again before use. The key is the absolute form of the path
        // getTokenBalance requests.
        VolleyNetworking.getInstance().getRequestQueue().getCache().invalidate(VersionManager.SERVER_URL + "purchases/token_balance/", true);
    }

    public void setFavouriteTeam(long teamId, String teamName, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        // team_id goes in the query string and the form map is empty. e.g. teamId 12 gives
        // "rest/profiles/favorite_team/?team_id=12".
        String request = "rest/profiles/favorite_team/?team_id=%s";
        String url = String.format(Locale.ENGLISH, request, String.valueOf(teamId));

        // The caller's listener is wrapped by AnalyticsResponseListener together with teamName and
        // teamId; teamName is used nowhere else in this method.
        UFLAPIRequest<SuccessAPIResponse> post =
                new UFLAPIRequest<>(Request.Method.POST, url, new HashMap<String, String>(), AnalyticsResponseListener
                        .favoriteTeamResponseListener(listener, teamName, teamId), errorResponseListener, new EmptyResponseBuilder());

        getRequestQueue().add(post);
    }

    public void getRankRest(long userId, ResponseListener<SuccessAPIResponseWithData<RankREST>> listener, ErrorResponseListener errorResponseListener) {
        // The long userId is formatted with %d, e.g. 7 gives "rest/profiles/7/rank/".
        String url = String.format(Locale.ENGLISH, "rest/profiles/%d/rank/", userId);

        UFLAPIRequest<SuccessAPIResponseWithData<RankREST>> request =
                new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorResponseListener,
                        new DataResponseBuilder<>(RankREST.class, (String) null));

        getRequestQueue().add(request);
    }

    public void getLeaderboards(UFLLeaderboardType uflLeaderboardType, String countryCode, TeamId teamId,
                                ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ProfileREST>>> listener, ErrorResponseListener errorResponseListener) {
        String request = "rest/profiles/leaderboard/?type=%s";
        // The type value comes from uflLeaderboardType.getType(), so a type returning T starts the
        // URL as "rest/profiles/leaderboard/?type=T".
        String url = String.format(Locale.ENGLISH, request, uflLeaderboardType.getType());

        // teamId is dereferenced only on this club path, so a null teamId throws a
        // NullPointerException only for club leaderboards.
        if (uflLeaderboardType.isClub()) {
            url += "&team_id=" + teamId.toString();
        }

        // The country code is added as given. If a type reports both isClub and isCountry, both
        // parameters are appended.
        if (uflLeaderboardType.isCountry()) {
            url += "&country=" + countryCode;
        }

        UFLAPIRequest<DataResponsePage<ProfileREST>> get =
                new UFLAPIRequest<>(VersionManager.SERVER_URL + url, listener, errorResponseListener,
                        new PagingDataResponseBuilder(new TypeToken<DataResponsePage<ProfileREST>>() {
                        }.getType()));

        getRequestQueue().add(get);
    }

    public void getInitialScore(String id, ResponseListener<SuccessAPIResponseWithData<UserInitialScore>> listener, ErrorResponseListener errorResponseListener) {
        // The id is a String and is put into the path with %s without conversion.
        String url = String.format(Locale.ENGLISH, "rest/game_records/%s/initial_score/", id);

        UFLAPIRequest<SuccessAPIResponseWithData<UserInitialScore>> request =
                new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorResponseListener, new DataResponseBuilder<>(UserInitialScore.class, (String) null));

        getRequestQueue().add(request);
    }

    public void getUserLevels(ResponseListener<SuccessAPIResponseWithData<List<UserProfileLevel>>> listener, ErrorResponseListener errorResponseListener) {
        // The level bands are read through the FromArray list builder, with null as its second
        // argument.
        UFLAPIRequest<SuccessAPIResponseWithData<List<UserProfileLevel>>> request =
                new UFLAPIRequest<>(Request.Method.GET, "gamification/level_bands/", new HashMap<String, String>(), listener, errorResponseListener,
                        new DataListResponseBuilderFromArray<>(UserProfileLevel.class, null));

        getRequestQueue().add(request);
    }

    public void sendPromoCode(String refferal, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // The argument is sent as the single form field "promo_code".
        body.put("promo_code", refferal);

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "promos/use/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public void isLineupsNotificationOn(long matchId, ResponseListener<SuccessAPIResponseWithData<LineupsNotificationResponse>> listener,
                                        ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // A POST is used to ask for the current state; the matchId is sent as a decimal string,
        // and the reply is parsed into LineupsNotificationResponse.
        body.put("match_id", String.valueOf(matchId));

        UFLAPIRequest<SuccessAPIResponseWithData<LineupsNotificationResponse>> request =
                new UFLAPIRequest<>(Request.Method.POST, "users/check_lineups_push/", body, listener, errorResponseListener,
                        new DataResponseBuilder<>(LineupsNotificationResponse.class, (String) null));

        getRequestQueue().add(request);
    }

    public void setLineupsNotification(long matchId, boolean state, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        body.put("match_id", String.valueOf(matchId));

        // The same endpoint both turns the push on and off. true sends only match_id; false adds
        // remove=true.
        if (!state)
            body.put("remove", "true");

        UFLAPIRequest<SuccessAPIResponse> request =
                new UFLAPIRequest<>(Request.Method.POST, "users/request_lineups_push/", body, listener, errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public void getSingleProfile(long profileID, ResponseListener<SuccessAPIResponseWithData<ProfileREST>> listener, ErrorResponseListener errorResponseListener) {
        // Builds the URL through getUserProfileUrl so that invalidateUserProfile can remove
        // exactly this entry from the cache.
        String url = getUserProfileUrl(profileID);

        // The caller's listener is first wrapped by Session.updateUserProfileResponseListner, and
        // the wrapper is what receives the parsed ProfileREST.
        UFLAPIRequest<ProfileREST> profileRestRequest =
                new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), Session.updateUserProfileResponseListner(listener), errorResponseListener,
                        new GsonResponseBuilder(ProfileREST.class));

        getRequestQueue().add(profileRestRequest);
    }

    public void getLeaderboard(LeaderboardPresenter.LeaderboardTimeSpan timeSpan, CoinsLeaderboardType coinsLeaderboardType, int page, long userId, String countryCode,
                               TeamId teamId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<LeaderboardEntry>>> listener,
                               ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        String leaderboardUrl;

        // Picks the base URL from the leaderboard type. FRIENDS puts userId in the path, FAV_TEAM
        // uses teamId.getTeamId(), COUNTRY uses countryCode, and any other type gets the plain
        // paged list. e.g. FRIENDS with userId 42 and page 2 gives
        // "rest/new_leaderboard/42/friends?page=2". teamId is dereferenced only on the FAV_TEAM
        // branch.
        if (coinsLeaderboardType == CoinsLeaderboardType.FRIENDS) {
            leaderboardUrl =  String.format(Locale.ENGLISH, "rest/new_leaderboard/%d/friends?page=%d", userId, page);
        } else if (coinsLeaderboardType == CoinsLeaderboardType.FAV_TEAM) {
            leaderboardUrl =  String.format(Locale.ENGLISH, "rest/new_leaderboard/?favorite_team_id=%d&page=%d", teamId.getTeamId(), page);
        } else if (coinsLeaderboardType == CoinsLeaderboardType.COUNTRY) {
            leaderboardUrl =  String.format(Locale.ENGLISH, "rest/new_leaderboard/?country=%s&page=%d", countryCode, page);
        } else {
            leaderboardUrl =  String.format(Locale.ENGLISH, "rest/new_leaderboard/?page=%d", page);
        }

        // Adding request parameter for different time selection and season as per timspan provided
        String finalUrl = leaderboardUrl;
        // Every base URL above already has "?page=", so the "&" side of each check is the one
        // taken. e.g. SEASON turns "rest/new_leaderboard/?page=1" into
        // "rest/new_leaderboard/?page=1&season=true". Any other time span adds nothing.
        if (timeSpan == LeaderboardPresenter.LeaderboardTimeSpan.SEASON) {
            finalUrl = (leaderboardUrl.contains("?")) ? leaderboardUrl + "&season=true" : leaderboardUrl + "?season=true";
        } else if (timeSpan == LeaderboardPresenter.LeaderboardTimeSpan.PREV_GAMES_WEEK) {
            finalUrl = (leaderboardUrl.contains("?")) ? leaderboardUrl + "&prev=true" : leaderboardUrl + "?prev=true";
        }

        UFLAPIRequest<DataResponsePage<LeaderboardEntry>> request =
                new UFLAPIRequest<>(Request.Method.GET, finalUrl, body, listener, errorResponseListener,
                        new PagingDataResponseBuilder(new TypeToken<DataResponsePage<LeaderboardEntry>>() {
                        }.getType()));

        getRequestQueue().add(request);
    }

    public void setFavouriteNationTeam(long teamId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        // The national-team twin of setFavouriteTeam. team_id goes in the query string, and the
        // analytics wrapper receives only teamId, not a name.
        String request = "rest/profiles/favorite_nation/?team_id=%s";
        String url = String.format(Locale.ENGLISH, request, String.valueOf(teamId));

        UFLAPIRequest<SuccessAPIResponse> post =
                new UFLAPIRequest<>(Request.Method.POST, url, new HashMap<String, String>(), AnalyticsResponseListener
                        .favoriteNationalTeamResponseListener(listener, teamId), errorResponseListener, new EmptyResponseBuilder());

        getRequestQueue().add(post);
    }

    public void setProfilePicture(FileDescriptor displayPicture, String fileName, ResponseListener<SuccessAPIResponse> listener,
                                  ErrorResponseListener errorResponseListener) {

        // An overload for the picture given as a FileDescriptor; the file name has to be passed in
        // separately. It uses the same endpoint and empty extra fields as the File version.
        UFLAPIMultipartRequest request =
                new UFLAPIMultipartRequest(VersionManager.SERVER_URL + "users/change_display_picture/", errorResponseListener, listener, displayPicture, fileName,
                        new HashMap<String, String>(), new ConfirmationResponseBuilder());

        getRequestQueue().add(request);
    }

    public void getLeaderboardRank(long userId, CoinsLeaderboardType coinsLeaderboardType, LeaderboardPresenter.LeaderboardTimeSpan timeSpan,
                                   ResponseListener<SuccessAPIResponseWithData<LeaderboardEntry>> listener, ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // Asks for one user's rank, e.g. userId 42 gives "rest/new_leaderboard/42/".
        String url = String.format(Locale.ENGLISH, "rest/new_leaderboard/%d/", userId);

        // The base URL has no query, so SEASON appends "?season=true" directly. For
        // PREV_GAMES_WEEK the contains check also ends in "?", giving
        // "rest/new_leaderboard/42/?prev=true". At most one of the two flags is ever added.
        if (timeSpan == LeaderboardPresenter.LeaderboardTimeSpan.SEASON) {
            url += "?season=true";
        } else if (timeSpan == LeaderboardPresenter.LeaderboardTimeSpan.PREV_GAMES_WEEK) {
            url += url.contains("?") ? "&prev=true" : "?prev=true";
        }

        // Parsed straight into a single LeaderboardEntry with GsonResponseBuilder, not with the
        // paging builder.
        UFLAPIRequest<SuccessAPIResponseWithData<LeaderboardEntry>> request =
                new UFLAPIRequest<>(Request.Method.GET, url, body, listener, errorResponseListener,
                        new GsonResponseBuilder<>(LeaderboardEntry.class));

        getRequestQueue().add(request);
    }

    public void getMutualFollowers(long profileID, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ProfileREST>>> listener,
                                   ErrorResponseListener errorResponseListener) {
        String request = "rest/follow/%d/mutual/";
        // profileID goes in the path, e.g. 42 gives "rest/follow/42/mutual/". The request uses the
        // absolute-URL constructor and a paged ProfileREST reply.
        String url = String.format(Locale.ENGLISH, request, profileID);

        UFLAPIRequest<DataResponsePage<ProfileREST>> aGet = new UFLAPIRequest<>(VersionManager.SERVER_URL + url, listener, errorResponseListener,
                new PagingDataResponseBuilder(new TypeToken<DataResponsePage<ProfileREST>>() {
                }.getType()));

        getRequestQueue().add(aGet);
    }

    public void inviteForPrivateGame(JsonObject object, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        // The JsonObject goes to the request along with an empty form map; the reply needs no
        // parsing beyond success or failure.
        UFLAPIRequest<SuccessAPIResponse> aPost =
                new UFLAPIRequest<>(Request.Method.POST, "rest/privparty/invite/", new HashMap<String , String>(), object, listener, errorResponseListener,
                        new EmptyResponseBuilder());

        getRequestQueue().add(aPost);
    }

    public void followUser(long profileID, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        Map<String, String> body = new HashMap<>();
        // Following is a POST with the target id in the "user_id" form field. Unfollowing, below,
        // is a GET with the id in the path.
        body.put("user_id", String.valueOf(profileID));

        UFLAPIRequest<SuccessAPIResponse> aPost =
                new UFLAPIRequest<>(Request.Method.POST, "rest/follow/", body, listener, errorResponseListener,
                        new EmptyResponseBuilder());

        getRequestQueue().add(aPost);
    }

    public void unfollowUser(long profileId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        String request = "rest/follow/%d/unfollow/";
        // e.g. profileId 42 gives "rest/follow/42/unfollow/", requested with GET and an empty form
        // map.
        String url = String.format(Locale.ENGLISH, request, profileId);

        UFLAPIRequest<SuccessAPIResponse> request1 =
                new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorResponseListener, new EmptyResponseBuilder());

        getRequestQueue().add(request1);
    }

    public void getFollowRequests(long userId, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ProfileREST>>> listener,
                                  ErrorResponseListener errorResponseListener) {
        String request = "rest/follow/%d/requests/";
        // Lists follow requests for userId as a paged ProfileREST reply, requested with a relative
        // path.
        String url = String.format(Locale.ENGLISH, request, userId);

        UFLAPIRequest<DataResponsePage<ProfileREST>> aGet =
                new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorResponseListener,
                        new PagingDataResponseBuilder(new TypeToken<DataResponsePage<ProfileREST>>() {
                        }.getType()));

        getRequestQueue().add(aGet);
    }

    public void getFollowingStatus(long profileId, ResponseListener<SuccessAPIResponseWithData<UserFollowingStatus>> listener,
                                   ErrorResponseListener errorResponseListener) {
        // The URL comes from getFollowingStatusUrl and is prefixed with SERVER_URL, so it matches
        // the key invalidateUserFollowStatus removes.
        String url = getFollowingStatusUrl(profileId);

        UFLAPIRequest<SuccessAPIResponseWithData<UserFollowingStatus>> request =
                new UFLAPIRequest<>(VersionManager.SERVER_URL + url, listener, errorResponseListener, new GsonResponseBuilder<>(UserFollowingStatus.class));

        getRequestQueue().add(request);
    }

    public void invalidateFlashMessageListRequest() {
        getRequestQueue().getCache().invalidate(VersionManager.SERVER_URL + "purchases/request_initial_bonus/", true);
    }

    public void rewardUserForVideo(String userId, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        String request = "user_id=%s&event_id=%s";
        // The event id joins userId and the current time in whole seconds. e.g. userId "42" at
        // 1234567 ms gives "42-1234".
        String eventId = String.format(Locale.ENGLISH,"%s-%s", userId, System.currentTimeMillis() / 1000);

        String key = "YOUR_HMAC_SIGNING_KEY";
        // The signed content, e.g. "user_id=42&event_id=42-1234". eventId is computed once, so the
        // URL below carries exactly the values that were signed.
        String content = String.format(Locale.ENGLISH, request, userId, eventId);

        // Computes an HMAC-SHA256 signature of the content through CryptographyHelper, which
        // returns null on failure.
        String signature = CryptographyHelper.hmacSHA256Signature(key, content);

        // When signing fails, the failure is only logged and the method returns without enqueuing,
        // so neither the success nor the error listener is ever called.
        if (signature == null) {
            Timber.e("<debugads> rewarding user failed in order to signature failure");

            return;
        }

        // The signature, user id and event id all go in the query string of an absolute URL. The
        // request uses the constructor that takes no HTTP method.
        String url = String.format(Locale.ENGLISH, VersionManager.SERVER_URL + "purchases/admost/?signature=%s&user_id=%s&event_id=%s", signature, userId, eventId);

        UFLAPIRequest<SuccessAPIResponse> request1 = new UFLAPIRequest<>(url, listener, errorResponseListener, new EmptyResponseBuilder());

        getRequestQueue().add(request1);
    }

    public void buyPremiumMatchAccess(long matchId, String matchName, long priceAndroid, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorResponseListener) {
        HashMap<String, String> body = new HashMap<>();
        // Only match_id is sent. matchName and priceAndroid go only to the analytics wrapper.
        body.put("match_id", String.valueOf(matchId));

        UFLAPIRequest<SuccessAPIResponse> aPost =
                new UFLAPIRequest<>(Request.Method.POST, "purchases/premium_matches/buy/", body, PushChannelResponseListener
                        .subscribeToMatch(matchId, AnalyticsResponseListener.unlockFixtureListener(listener, matchName, priceAndroid)), errorResponseListener, new ConfirmationResponseBuilder());

        getRequestQueue().add(aPost);
    }

    public void getTokenBalance(ResponseListener<SuccessAPIResponseWithData<TokenBalance>> listener, ErrorResponseListener errorResponseListener) {
        // Uses the same path whose cached entry invalidateTokenBalanceRequest expires, so a call
        // made after that invalidation is fetched again.
        UFLAPIRequest<SuccessAPIResponseWithData<TokenBalance>> get =
                new UFLAPIRequest<>(Request.Method.GET, "purchases/token_balance/", new HashMap<String, String>(), listener, errorResponseListener, new GsonResponseBuilder<>(TokenBalance.class));

        getRequestQueue().add(get);
    }

    public void getAchievementsList(long profileId, ResponseListener<SuccessAPIResponseWithData<UserAchievement[]>> listener,
                                    ErrorResponseListener errorListener) {
        // The path starts with "/", unlike most paths here. invalidateUserAchievements formats the
        // identical string to build its cache key.
        String url = "/rest/achievements/%d/";

        url = String.format(Locale.ENGLISH, url, profileId);

        // The array class UserAchievement[].class lets GsonResponseBuilder parse the reply as a
        // plain array, with no TypeToken needed.
        UFLAPIRequest<SuccessAPIResponseWithData<UserAchievement[]>> request = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener, new GsonResponseBuilder<>(UserAchievement[].class));

        getRequestQueue().add(request);
    }

    public void getXPLevelsInfo(ResponseListener<SuccessAPIResponseWithData<DataResponsePage<XPLevelInfo>>> listener, ErrorResponseListener errorListener) {
        // Level info has no parameters and is parsed as a paged XPLevelInfo list using a
        // TypeToken.
        UFLAPIRequest<DataResponsePage<XPLevelInfo>> request =
                new UFLAPIRequest<>(Request.Method.GET, "/rest/level_info/", new HashMap<String, String>(), listener, errorListener,
                        new PagingDataResponseBuilder(new TypeToken<DataResponsePage<XPLevelInfo>>() {
                        }.getType()));

        getRequestQueue().add(request);
    }

    public void claimAchievementReward(int achievement_id, ResponseListener<SuccessAPIResponse> listener, ErrorResponseListener errorListener) {
        // The achievement id is sent in the query string of a GET, e.g. 5 gives
        // "/rest/achievements/claim?achievement_id=5". The reply is not parsed beyond success.
        String url = "/rest/achievements/claim?achievement_id=%d";

        url = String.format(Locale.ENGLISH, url, achievement_id);

        UFLAPIRequest<SuccessAPIResponse> request = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(),
                listener, errorListener, new EmptyResponseBuilder());

        getRequestQueue().add(request);
    }

    public static void invalidateUserAchievements(long userId) {
        String url = "/rest/achievements/%d/";

        url = String.format(Locale.ENGLISH, url, userId);

        // Removes the entry keyed by SERVER_URL plus "/rest/achievements/<userId>/", the same path
        // getAchievementsList requests, so the list is fetched fresh next time.
        VolleyNetworking.getInstance().getRequestQueue().getCache().remove(VersionManager.SERVER_URL + url);
    }

}
