/*
 * Volley request that sends the relative URL against VersionManager.SERVER_URL with an API-version
 * header. On the response side, parseNetworkResponse records the status code and turns the body
 * into a Gson JsonObject. deliverResponse then pulls out the result member and converts it to T
 * for the ResponseListener. Error bodies become the message of a new VolleyError.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.jalrario.ultimatefanandroid.VersionManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class GsonRequest<T> extends Request<JsonObject> {

    /**
     * Captured once when the class loads, so every request uses this prefix; the URL passed in is
     * appended with no separator added.
     */
    private static String mBaseURL = VersionManager.SERVER_URL;
    private static final String mAPIVesrion = "13";
    /**
     * Stays 0 until parseNetworkResponse runs for this request.
     */
    protected int mStatusCode;
    private ResponseListener<T> listener;
    /**
     * Each constructor sets exactly one of clazz and typeToken; deliverResponse prefers clazz when
     * it is non-null.
     */
    protected Class<T> clazz;
    protected Type typeToken;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method        the request method
     * @param url           the URL of the resource
     * @param clazz         relevant class object, for Gson's reflection
     * @param listener      response listener
     * @param errorListener error listener
     */
    public GsonRequest(int method, String url, Class<T> clazz, ResponseListener<T> listener, Response.ErrorListener errorListener) {
        super(method, mBaseURL + url, errorListener);
        this.listener = listener;
        this.clazz = clazz;
        setRetryPolicy(getMyOwnDefaultRetryPolicy());
    }

    public GsonRequest(int method, String url, Type typeToken, ResponseListener<T> listener, Response.ErrorListener errorListener) {
        super(method, mBaseURL + url, errorListener);
        this.listener = listener;
        this.typeToken = typeToken;
        setRetryPolicy(getMyOwnDefaultRetryPolicy());
    }

    private RetryPolicy getMyOwnDefaultRetryPolicy() {
        // The initial timeout is 5000 ms, while the retry count and backoff multiplier keep
        // Volley's defaults.
        return new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    @Override
    protected void deliverResponse(JsonObject response) {
        Gson gson = new GsonBuilder().create();
        // If the body has no result member, data is null and Gson returns null, so the listener
        // receives null.
        JsonElement data = response.get("result");
        Timber.d("this is data from request: " + data);
        T realResponse;
        if (clazz != null) {
            realResponse = gson.fromJson(data, clazz);
        } else {
            realResponse = gson.fromJson(data, typeToken);
        }
        listener.onResponse(realResponse);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is returned, so the only header sent is the API version.
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("ufl-api-version", mAPIVesrion);

        return headers;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError error = volleyError;
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // The replacement error carries the server body text as its message but has no
            // networkResponse, so later error listeners cannot read the status code from it.
            error = new VolleyError(new String(volleyError.networkResponse.data));
        }
        Timber.d("Error response: " + error.getMessage());
        return error;
    }

    public int getmStatusCode() {
        return mStatusCode;
    }

    @Override
    protected Response<JsonObject> parseNetworkResponse(NetworkResponse response) {

        mStatusCode = response.statusCode;

        try {
            // The logged copy uses the platform default charset, while the parsed copy below uses
            // the charset named in the response headers.
            String rawResponse = new String(response.data);
            Timber.d("[raw response]: " + rawResponse);

            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // Gson's parser, not the Jackson-based JsonParser of this package
            return Response.success(
                    new com.google.gson.JsonParser().parse(json).getAsJsonObject(),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only charset and JSON syntax failures become ParseError. The body must also be a
            // JSON object at top level, because getAsJsonObject throws otherwise.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        // Request bodies are declared as form-encoded.
        return "application/x-www-form-urlencoded";
    }


}
