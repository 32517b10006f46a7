package com.jalrario.ultimatefanandroid.core.API.Utils;

/**
 * A callback interface that can be used to handle a response.
 */
public interface ResponseListener<T> {
    /**
     * Receives the result of a request, typed by T.
     */
    void onResponse(T response);
}
