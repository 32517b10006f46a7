/*
 * Wraps a JSON API reply, pulling its success flag and message into Option values that are none
 * when the key is missing.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import fj.data.Option;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessAPIResponse {

    public Option<Boolean> getSuccess() {
        return mSuccess;
    }

    public Option<String> getMessage() {
        return mMessage;
    }

    private Option<Boolean> mSuccess;
    private Option<String> mMessage;
    private JSONObject mRawResponse;

    public SuccessAPIResponse(JSONObject object){
        mSuccess = tryGetJsonElement(object, "success");
        mMessage = tryGetJsonElement(object, "message");
        try {
            // The raw response is always this fixed placeholder, never the object passed in.
            mRawResponse = new JSONObject("{\"no_data\":\"raw response available only in debug\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns some(value) when the key exists and none when JSONObject.get throws because the key
     * is absent; the value is returned as found, not converted.
     */
    private <T> Option<T> tryGetJsonElement(JSONObject object, String field) {
        try {
            return (Option<T>) Option.some(object.get(field));
        }catch (JSONException | ClassCastException ex){
            return Option.none();
        }
    }

    /**
     * Leaves all three fields null, not none.
     */
    public SuccessAPIResponse() {

    }

    public JSONObject getRawResponse() {
        return mRawResponse;
    }
}
