/*
 * Single-method callback that receives a FailedAPIResponse; AnalyticsResponseListener implements
 * it and forwards the failure.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;

public interface ErrorResponseListener {
    void onErrorResponse(final FailedAPIResponse failedAPIResponse);
}
