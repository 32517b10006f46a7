/*
 * Builds and queues the REST requests for one game's rank information and initial score. Both
 * methods take the same steps: format the game id into a relative path, attach an empty parameter
 * map, wrap both listeners and a Gson response builder for the expected payload class in a
 * UFLAPIRequest, and add it to the queue from BaseRequests. Each method returns as soon as the
 * request is queued, and the result arrives later through one of the listeners.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.BaseRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameGlobalRank;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameInitialScore;

import java.util.HashMap;
import java.util.Locale;

public class GameRequests extends BaseRequests {
    public void getGlobalRank(long gameId, ResponseListener<SuccessAPIResponseWithData<GameGlobalRank>> responseListener, ErrorResponseListener errorResponseListener){
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale is, so gameId 42
        // always gives rest/game/42/rank_information/.
        String url = String.format(Locale.ENGLISH, "rest/game/%d/rank_information/", gameId);
        HashMap params = new HashMap<>();
        // The builder is given GameGlobalRank.class to match the listener's
        // SuccessAPIResponseWithData<GameGlobalRank> type; the same pairing is repeated with
        // GameInitialScore below.
        UFLAPIRequest request = new UFLAPIRequest(0, url, params, responseListener, errorResponseListener, new GsonResponseBuilder(GameGlobalRank.class));
        getRequestQueue().add(request);
    }

    public void getInitialScore(long gameId, ResponseListener<SuccessAPIResponseWithData<GameInitialScore>> responseListener, ErrorResponseListener errorResponseListener){
        String url = String.format(Locale.ENGLISH, "rest/game/%d/initial_score/", gameId);
        HashMap params = new HashMap<>();
        UFLAPIRequest request = new UFLAPIRequest(0, url, params, responseListener, errorResponseListener, new GsonResponseBuilder(GameInitialScore.class));
        getRequestQueue().add(request);
    }
}
