package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a confirmation body, a JSON object such as {"success": true, "message": "..."}, into a
 * SuccessAPIResponse. A body that is not a JSON object ends as a ParseError.
 */
public class ConfirmationResponseBuilder extends ResponseBuilder<SuccessAPIResponse> {

  public ConfirmationResponseBuilder() {
    super();
  }

  @Override
  public Response<SuccessAPIResponse> parseResponse(NetworkResponse response) {
    try {
      String jsonString = new String(response.data, "UTF-8");
      JSONObject jsonData = new JSONObject(jsonString);

      return Response.success(new SuccessAPIResponse(jsonData),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException ex) {
      return Response.error(new ParseError(ex));
    } catch (JSONException ex) {
      return Response.error(new ParseError(ex));
    }
  }
}
