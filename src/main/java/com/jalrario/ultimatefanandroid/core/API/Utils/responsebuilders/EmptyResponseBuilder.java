/*
 * Volley response parser that ignores the body and always reports success with a new, empty
 * SuccessAPIResponse. It keeps only the cache headers parsed from the response and never produces
 * a ParseError.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;

public class EmptyResponseBuilder extends ResponseBuilder {
  public EmptyResponseBuilder() {
    super();
  }

  @Override
  public Response<SuccessAPIResponse> parseResponse(NetworkResponse response) {
    return Response.<SuccessAPIResponse>success(new SuccessAPIResponse(),
        HttpHeaderParser.parseCacheHeaders(response));
  }
}
