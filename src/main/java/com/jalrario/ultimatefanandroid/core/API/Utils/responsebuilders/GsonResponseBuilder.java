/*
 * Volley response parser that maps a UTF-8 body with the shared Gson setup, using the reflective
 * Type when one was given and the plain class otherwise. Next to the mapped object it keeps the
 * raw JSON: an object body as it is, an array body wrapped under "array". The only failure caught
 * here is an unsupported encoding, which becomes a ParseError.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonResponseBuilder<T> extends ResponseBuilder {
  private Type type;
  private Class<T> clazz;
  public GsonResponseBuilder(Type type) {
    super();
    this.type = type;
  }

  public GsonResponseBuilder(Class<T> clazz) {
    super();
    this.clazz =  clazz;
  }

  @Override
  public Response parseResponse(NetworkResponse response) {
    long startTime = System.currentTimeMillis();

    try {
      String jsonString = new String(response.data, "UTF-8");
      Gson parser = getGsonParser();
      T object;
      // Each constructor sets exactly one of type and clazz. The Type form is needed for generic
      // targets such as lists.
      if (this.type != null) {
        object = parser.fromJson(jsonString, this.type);
      } else {
        object = parser.fromJson(jsonString, clazz);
      }
      JSONObject jsonDataMy;
      try {
        jsonDataMy = new JSONObject(jsonString);
      } catch (JSONException e) {
        // The body may be a top-level array; wrap it under "array"
        jsonDataMy = null;
        // If the body is neither an object nor an array, the empty wrapper object is kept and both
        // exceptions are only printed.
        try {
          jsonDataMy = new JSONObject();
          JSONArray jArray = new JSONArray(jsonString);
          jsonDataMy.put("array", jArray);
        } catch (JSONException e1) {
          e.printStackTrace();
          e1.printStackTrace();
        }
      }

      return Response.success(new SuccessAPIResponseWithData<T>(jsonDataMy, object),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return Response.error(new ParseError(e));
    }
  }
}
