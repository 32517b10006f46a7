package com.jalrario.ultimatefanandroid.core.API.Requests;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Model.other.HowToPlayContent;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataListResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.GsonResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.NewsItem;
import com.jalrario.ultimatefanandroid.core.Domain.utils.MaintenanceStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class packages up all other requests that don't fit anywhere else
 */
public class OtherRequests extends BaseRequests {

    /**
     * Uses the shared queue set up in BaseRequests.
     */
    public OtherRequests() {
    }

    /**
     * Routes every request from this instance to the given queue instead of the shared one.
     */
    public OtherRequests(RequestQueue queue) {
        setRequestQueue(queue);
    }

    /**
     *
     * @param onSuccess The response listener for the Network Response. Status not included.
     * @param onError The response listener for the Network Response. Status included.
     */
    public void getNewsList(ResponseListener<SuccessAPIResponseWithData<List<NewsItem>>> onSuccess, ErrorResponseListener onError) {
        Map<String, String> params = new HashMap<>();

        // The empty params map is still passed for the GET. Unlike the other paths here, this one
        // starts with "/". The list is read from the "result" key as NewsItem entries.
        UFLAPIRequest<SuccessAPIResponseWithData<List<NewsItem>>> req = new UFLAPIRequest<>(Request.Method.GET, "/news/list/", params, onSuccess, onError, new DataListResponseBuilder<>(NewsItem.class, "result"));
        getRequestQueue().add(req);
    }

    /**
     *
     * @param onSuccess returns MaintenanceObject which includes only if maintenance is underway, and the text
     * @param onError returns network response error, to design your recovery
     */
    public void getMaintenanceMsg(ResponseListener<SuccessAPIResponseWithData<MaintenanceStatus>> onSuccess, ErrorResponseListener onError) {

        // Uses the separate MAINTENANCE_CHECK_URL constant rather than a path, and parses the
        // whole body into MaintenanceStatus.
        UFLAPIRequest<SuccessAPIResponseWithData<MaintenanceStatus>> req = new UFLAPIRequest<>(VersionManager.MAINTENANCE_CHECK_URL, onSuccess, onError, new GsonResponseBuilder<>(MaintenanceStatus.class));
        getRequestQueue().add(req);
    }

    /**
     * @param onSuccess returns HowToPlayContent object to use to fill the how to play screen
     * @param onError returns network response error, to design your recovery
     */
    public void getHowToPlayContent(ResponseListener<SuccessAPIResponseWithData<HowToPlayContent>> onSuccess, ErrorResponseListener onError) {
        // Absolute URL to a static JSON file on a storage host, not the API server. The whole body
        // is parsed into HowToPlayContent, so its fields must match that file's layout.
        UFLAPIRequest<SuccessAPIResponseWithData<HowToPlayContent>> req = new UFLAPIRequest<>(System.getProperty("ufl.howtoplay", "https://s3-eu-west-1.amazonaws.com/ufl-how-to-play/how_to_play_dynamic_v4.json"), onSuccess, onError, new GsonResponseBuilder<>(HowToPlayContent.class));
        getRequestQueue().add(req);
    }
}
