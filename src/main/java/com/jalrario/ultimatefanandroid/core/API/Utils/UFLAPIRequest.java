/*
 * Builds Volley requests against the app's server: the first and third constructors prefix the
 * shared base URL to a relative path, while the GET-only second constructor uses its url as given.
 * Each request sends either form parameters or a Gson-serialized JSON body, and getBody and
 * getBodyContentType both branch on whether a body object was supplied. Every request gets the
 * same version headers and retry policy. Raw responses are turned into T by the supplied
 * ResponseBuilder. Volley errors are wrapped in a FailedAPIResponse that records the url and
 * parameters before reaching the ErrorResponseListener.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ResponseBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Common superclass for an API request, parsing responses through a ResponseBuilder.
 * <p/>
 * Sets default retry policy with timeout = 9 seconds, retryCount = 1 and backoff multiplier = 1.5
 *
 */
public class UFLAPIRequest<T> extends Request<T> {

  /**
   * Computed once per process from the fixed string and sent on every request as the
   * ufl-api-version header.
   */
  private static final String mAPIVesrion = StringUtils.getAPIVersion("4.3.1");
  /**
   * Read once when the class loads, so later changes to VersionManager.SERVER_URL do not reach
   * this field.
   */
  private static String mBaseURL = VersionManager.SERVER_URL;

  /**
   * Set to non-null only by the body constructor; when non-null it switches getBody to JSON and
   * the content type to application/json.
   */
  private final Object mBodyObject;
  private ResponseListener<T> mListener;
  private ResponseBuilder<T> mResponseBuilder;
  private Map<String, String> mParams;

  /**
   * The url is relative and gets mBaseURL prefixed. The error callback reports that same relative
   * url with the caller's params. A null errorListener makes failures vanish silently.
   */
  public UFLAPIRequest(int method, final String url, Map<String, String> params,
      ResponseListener<T> successListener, final ErrorResponseListener errorListener, ResponseBuilder<T> builder) {
    super(method, mBaseURL + url,
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (errorListener != null) {
              FailedAPIResponse mFailedAPIResponse = new FailedAPIResponse(error, url, params);
              errorListener.onErrorResponse(mFailedAPIResponse);
            }
          }
        });
    mParams = params;
    mListener = successListener;
    mResponseBuilder = builder;
    mBodyObject = null;
    setRetryPolicy(getMyOwnDefaultRetryPolicy());
  }

  /**
   * The url must already be absolute, because no base URL is added. Params start empty, so
   * getParams yields an empty map and nothing is form-encoded.
   */
  public UFLAPIRequest(final String url, ResponseListener<T> successListener, final ErrorResponseListener errorListener, ResponseBuilder<T> builder) {
    super(Method.GET, url,
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (errorListener != null) {
              FailedAPIResponse mFailedAPIResponse = new FailedAPIResponse(error, url, new HashMap<String, String>());
              errorListener.onErrorResponse(mFailedAPIResponse);
            }
          }
        });
    mParams = new HashMap<String, String>();
    mListener = successListener;
    mResponseBuilder = builder;
    mBodyObject = null;
    setRetryPolicy(getMyOwnDefaultRetryPolicy());
  }

  /**
   * The body object is serialized to JSON in getBody. Error reports from this constructor carry an
   * empty parameter map.
   */
  public UFLAPIRequest(int method, final String url, HashMap<String, String> params,
      Object body, ResponseListener<T> successListener, final ErrorResponseListener errorListener, ResponseBuilder<T> builder) {
    super(method, mBaseURL + url,
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            if (errorListener != null) {
              FailedAPIResponse mFailedAPIResponse = new FailedAPIResponse(error, url, new HashMap<String, String>());
              errorListener.onErrorResponse(mFailedAPIResponse);
            }
          }
        });
    // using the body
    mParams = new HashMap<String, String>();
    mListener = successListener;
    mResponseBuilder = builder;
    mBodyObject = body;
    setRetryPolicy(getMyOwnDefaultRetryPolicy());
  }

  /**
   * Returns the retry policy used for every request.
   */
  private RetryPolicy getMyOwnDefaultRetryPolicy() {
    // Volley's DefaultRetryPolicy grows the timeout by the multiplier on each retry: the first
    // attempt waits 9000 ms, and the single retry waits 9000 + 9000 × 1.5 = 22500 ms.
    return new DefaultRetryPolicy(
        9000,
        1,
        1.5f);
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    // Runs on Volley's worker thread; a null builder passed to the constructor fails here rather
    // than at construction.
    return mResponseBuilder.parseResponse(response);
  }

  @Override
  protected Map<String, String> getParams() {
    // Returns a fresh copy so callers that change the returned map cannot alter mParams;
    // super.getBody form-encodes this map.
    Map<String, String> map = new HashMap<String, String>();
    for (Map.Entry<String, String> entry : mParams.entrySet()) {
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }

  @Override
  public Map<String, String> getHeaders() {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("ufl-api-version", mAPIVesrion);
    // The platform version header is added only when the build flag is on; the api-version header
    // is always present.
    if (VersionManager.PERFORM_APP_VERSION_CHECK) {
      map.put("UFL_ANDROID_VERSION", "218");
    }
    return map;
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    byte[] jsonBody = null;
    // Without a body object, jsonBody stays null and the fallback below form-encodes getParams
    // instead.
    if (mBodyObject != null) {
      try {
        jsonBody = new Gson().toJson(mBodyObject).getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    // If UTF-8 encoding ever threw, jsonBody would stay null and the form-encoded parameters would
    // be sent instead of the JSON body.
    return jsonBody == null ? super.getBody() : jsonBody;
  }

  @Override
  protected void deliverResponse(T response) {
    // Called by Volley on the main thread after parsing succeeds; a null success listener discards
    // the parsed result.
    if (mListener != null) {
      mListener.onResponse(response);
    }
  }

  @Override
  public String getBodyContentType() {
    // Must match the choice made in getBody, so the same null test on mBodyObject drives both.
    return mBodyObject != null ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded";
  }
}
