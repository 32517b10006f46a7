/*
 * Adds a typed payload, passed in already parsed, to the success flag and message read from the
 * same JSON.
 */
package com.jalrario.ultimatefanandroid.core.API.Model;

import org.json.JSONObject;

public class SuccessAPIResponseWithData<T> extends SuccessAPIResponse {

    public T getData() {
        return mData;
    }

    private T mData;

    public SuccessAPIResponseWithData(JSONObject object, T data) {
        super(object);
        mData = data;
    }

}
