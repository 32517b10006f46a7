/*
 * Sends friend search and suggestion requests through the inherited queue. Searches are POSTs to
 * groups/search_user/ with name, count and offset, all tagged with one shared tag so they can be
 * cancelled together. The short search overload first cancels every tagged search on the queue,
 * then asks for 50 results from offset 0. Suggestions use an absolute URL built from
 * VersionManager.SERVER_URL and are read by a GsonResponseBuilder for ReferFriendsResponse.
 */
package com.jalrario.ultimatefanandroid.core.API.Requests;

import com.android.volley.Request;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferFriendSearchResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.referFriends.ReferFriendsResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;

import java.util.HashMap;
import java.util.Map;

public class FriendsRequests extends BaseRequests {

    private static final String SEARCH_REQUEST_TAG = "SEARCH_REQUEST_TAG";

    /**
     * With max result and no offset
     */
    public void search(String userName, ResponseListener<SuccessAPIResponseWithData<ReferFriendSearchResponse>> onSuccess, ErrorResponseListener onError) {
        // The cancel must come before queuing; the other way round it would also cancel the new
        // search, since that search carries the same tag.
        cancelAllSearchRequests();
        search(userName, 50, 0, onSuccess, onError);
    }

    public void cancelAllSearchRequests() {
        getRequestQueue().cancelAll(SEARCH_REQUEST_TAG);
    }

    /**
     * With custom result count and custom offset
     */
    public void search(String userName, int count, int offset, ResponseListener<SuccessAPIResponseWithData<ReferFriendSearchResponse>> onSuccess, ErrorResponseListener onError) {

        // Form parameters are string pairs, so count and offset are converted; search("sam") sends
        // name=sam, count=50, offset=0.
        Map<String, String> params = new HashMap<>();
        params.put("name", userName);
        params.put("count", String.valueOf(count));
        params.put("offset", String.valueOf(offset));

        UFLAPIRequest<SuccessAPIResponseWithData<ReferFriendSearchResponse>> req = new UFLAPIRequest<>(Request.Method.POST, "groups/search_user/", params, onSuccess, onError, new GsonResponseBuilder<>(ReferFriendSearchResponse.class));
        // Because the tag is a constant, cancelAllSearchRequests reaches searches from any
        // instance using the same queue, including ones sent through this count/offset overload.
        req.setTag(SEARCH_REQUEST_TAG);
        getRequestQueue().add(req);
    }

    /**
     * Gives you the users friends and suggested FB friends
     */
    public void getFriendsAndSuggestions(ResponseListener<SuccessAPIResponseWithData<ReferFriendsResponse>> responseListener, ErrorResponseListener errorResponseListener) {
        getRequestQueue().add(new UFLAPIRequest<>(VersionManager.SERVER_URL + "groups/search_suggestions/", responseListener, errorResponseListener, new GsonResponseBuilder<>(ReferFriendsResponse.class)));
    }

}
