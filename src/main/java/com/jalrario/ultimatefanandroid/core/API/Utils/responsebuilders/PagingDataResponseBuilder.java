/*
 * Volley response parser for paged results. The shared Gson setup maps the UTF-8 body into a
 * DataResponsePage using the full reflective Type, and the result is paired with the body parsed
 * as a JSON object. An unsupported encoding, or a body that is not a JSON object, is returned as a
 * ParseError.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PagingDataResponseBuilder<T> extends ResponseBuilder {

  private final Type type;

  public PagingDataResponseBuilder(Type type) {
    super();
    this.type = type;
  }

  @Override
  public Response<SuccessAPIResponseWithData<DataResponsePage<T>>> parseResponse(NetworkResponse response) {
    long startTime = System.currentTimeMillis();

    try {
      String jsonString = new String(response.data, "UTF-8");
      Gson parser = getGsonParser();
      DataResponsePage<T> object;
      // The Type must describe the whole page, not just the element class, because the result is
      // cast to DataResponsePage.
      object = (DataResponsePage<T>) parser.fromJson(jsonString, this.type);

      Timber.i(String.format(Locale.ENGLISH, "END of parsing response for object %s time: %d", type.toString(), (System.currentTimeMillis() - startTime)));

      return Response.success(new SuccessAPIResponseWithData<DataResponsePage<T>>(new JSONObject(jsonString), object),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return Response.error(new ParseError(e));
    } catch (JSONException e) {
      e.printStackTrace();
      return Response.error(new ParseError(e));
    }
  }
}
