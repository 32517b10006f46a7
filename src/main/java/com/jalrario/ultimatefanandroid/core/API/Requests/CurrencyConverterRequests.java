/*
 * Converts an amount between two currency codes by asking the Yahoo YQL public endpoint for the
 * pair's exchange rate and multiplying. The request is a Volley StringRequest on the inherited
 * queue. A parsed rate, a missing results key, a JSON error and a network error each end in one
 * call to onSuccess or onError.
 */
package com.jalrario.ultimatefanandroid.core.API.Requests;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyConverterRequests extends BaseRequests {

    /**
     * Converts the amount of x currency to currency y. e.g. c(GBP, EUR, £500) returns the amount in €
     * Uses yahoo finance api
     */
    public void yahooConvertCurrency(String fromCurrencyCode, String toCurrencyCode, final Double amount, final ResponseListener<SuccessAPIResponseWithData<Double>> onSuccess, final ErrorResponseListener onError) {

        // url search params
        String searchBookmark = "select * from yahoo.finance.xchange where pair in (\"" + fromCurrencyCode + toCurrencyCode + "\")";

        String yahooApiQYLKeys = "store://datatables.org/alltableswithkeys";

        // The two codes are joined into one pair, so GBP and EUR query "GBPEUR".
        // appendQueryParameter encodes the quotes and spaces of the YQL statement, while the path
        // is appended as already encoded.
        String uri = new Uri.Builder().scheme("http").authority("query.yahooapis.com").appendEncodedPath("v1/public/yql").appendQueryParameter("q", searchBookmark).appendQueryParameter("env", yahooApiQYLKeys).appendQueryParameter("format", "json").build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if(jsonObject.has("query") && jsonObject.getJSONObject("query").has("results")) {

                        // Only query.results is checked above, so a missing rate or Rate key
                        // throws JSONException and lands in the catch. Example: a Rate of 1.15
                        // with an amount of 500 gives 575.0.
                        double returnResult = jsonObject.getJSONObject("query").getJSONObject("results").getJSONObject("rate").getDouble("Rate");

                        // Multiply result with amount query is for
                        onSuccess.onResponse(new SuccessAPIResponseWithData<>(jsonObject, amount * returnResult));
                    } else {
                        // Both parse-side failures wrap their cause in a VolleyError and tag it
                        // "convert", so callers see the same error type as for network failures.
                        onError.onErrorResponse(new FailedAPIResponse(new VolleyError("No results key in response"), "convert", null));
                    }

                } catch (JSONException je) {
                    onError.onErrorResponse(new FailedAPIResponse(new VolleyError(je), "convert", null));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures pass Volley's own error through with the same tag.
                onError.onErrorResponse(new FailedAPIResponse(error, "convert", null));
            }
        });

        getRequestQueue().add(stringRequest);
    }
}
