/*
 * Base for the request helpers. It holds a Volley RequestQueue that subclasses reach through
 * getRequestQueue and may replace with setRequestQueue before sending. doRestfulGetRequest pairs a
 * URL with a PagingDataResponseBuilder for the element type and queues the request, whose result
 * reaches the given listeners.
 */
package com.jalrario.ultimatefanandroid.core.API.Requests;

import com.android.volley.RequestQueue;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.UFLAPIRequest;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.PagingDataResponseBuilder;

import java.lang.reflect.Type;

public abstract class BaseRequests {

    /**
     * Set from the VolleyNetworking singleton when each instance is built, so setRequestQueue
     * replaces the queue only for that object.
     */
    private RequestQueue mRequestQueue = VolleyNetworking.getInstance().getRequestQueue();

    protected RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    protected void setRequestQueue(RequestQueue queue) {
        mRequestQueue = queue;
    }

    public <T> void doRestfulGetRequest(String url, final Type dataClass, ResponseListener<SuccessAPIResponseWithData<DataResponsePage<T>>> responseListener, ErrorResponseListener errorResponseListener) {
        UFLAPIRequest<SuccessAPIResponseWithData<DataResponsePage<T>>> request = new UFLAPIRequest<>(url, responseListener, errorResponseListener, new PagingDataResponseBuilder<T>(dataClass));
        getRequestQueue().add(request);
    }
}
