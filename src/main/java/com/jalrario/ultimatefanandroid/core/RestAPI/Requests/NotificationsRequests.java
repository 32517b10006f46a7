/*
 * Reads and updates the user's notification preferences through two requests under
 * rest/notifications/user/. A GET returns the stored preferences, and a POST sends a JSON body to
 * the bulk endpoint. Both requests go on the queue inherited from BaseRequests, and their results
 * reach the caller only through the listeners.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Requests;

import com.android.volley.Request;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.BaseRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.NotificationPref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationsRequests extends BaseRequests{


    public void changeUserNotificationsPrefs(JsonObject json, ResponseListener<SuccessAPIResponseWithData<List<NotificationPref>>> listener, ErrorResponseListener errorListener){
        HashMap<String,String> parameters = new HashMap<>();
        String url = "rest/notifications/user/bulk/";
        // Uses the UFLAPIRequest constructor that also takes json as the request body. The reply
        // is decoded into a plain List<NotificationPref> rather than a page, and a TypeToken keeps
        // the element type.
        UFLAPIRequest<SuccessAPIResponseWithData<List<NotificationPref>>> schedule = new UFLAPIRequest<>(Request.Method.POST, url, parameters, json, listener, errorListener, new GsonResponseBuilder<List<NotificationPref>>(new TypeToken<List<NotificationPref>>(){}.getType()));
        getRequestQueue().add(schedule);
    }

    public void getUserNotificationsPrefs(ResponseListener<SuccessAPIResponseWithData<DataResponsePage<NotificationPref>>> listener, ErrorResponseListener errorListener){
        String url = "rest/notifications/user/";
        // The read side decodes into DataResponsePage<NotificationPref> through
        // GsonResponseBuilder, with a fresh empty parameter map.
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<NotificationPref>>> schedule = new UFLAPIRequest<>(Request.Method.GET, url, new HashMap<String, String>(), listener, errorListener, new GsonResponseBuilder<DataResponsePage<NotificationPref>>(new TypeToken<DataResponsePage<NotificationPref>>(){}.getType()));
        getRequestQueue().add(schedule);
    }

}
