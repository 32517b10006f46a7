/*
 * Volley response parser that decodes a UTF-8 body as a JSON object and takes the value under a
 * configurable key, which defaults to "result". It maps that value to a list of the configured
 * element class through the application's shared JsonParser. The parsed list and the whole JSON
 * object are wrapped together in a SuccessAPIResponseWithData, with cache headers taken from the
 * response. Jackson, IO and org.json failures come back as a Volley ParseError instead of being
 * thrown.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DataListResponseBuilder<T> extends ResponseBuilder<SuccessAPIResponseWithData<T>> {
  private Class mDataClass;
  private String mJsonDataKey;

  public DataListResponseBuilder(Class dataClass, String jsonDataKey) {
    super();
    this.mDataClass = dataClass;
    this.mJsonDataKey = jsonDataKey;
  }

  public DataListResponseBuilder(Class dataClass) {
    super();
    this.mDataClass = dataClass;
    this.mJsonDataKey = "result";
  }

  @Override
  public Response<SuccessAPIResponseWithData<T>> parseResponse(NetworkResponse response) {
    long startTime = System.currentTimeMillis();
    JsonParser jsonParser = BaseApplication.getJsonParesr();

    String jsonString;
    try {
      jsonString = new String(response.data, "UTF-8");
      JSONObject jsonData = new JSONObject(jsonString);

      Timber.i(String.format(Locale.ENGLISH, "END of creating json for %s time: %d", mDataClass.getSimpleName(), (System.currentTimeMillis() - startTime)));

      // jsonData.get throws JSONException when the key is absent, so such a body ends as a
      // ParseError. The value is turned back into text because readAsListValue takes a string.
      List<T> parsed = jsonParser.readAsListValue(jsonData.get(mJsonDataKey).toString(), mDataClass);

      Timber.i(String.format(Locale.ENGLISH, "END of parsing response for object %s time: %d", mDataClass.getSimpleName(), (System.currentTimeMillis() - startTime)));

      // The cast to T is unchecked, so the data slot holds a List whatever T is declared as.
      return Response.<SuccessAPIResponseWithData<T>>success(new SuccessAPIResponseWithData<T>(jsonData, (T) parsed),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (JsonGenerationException ex) {
      return Response.error(new ParseError(ex));
    } catch (JsonMappingException ex) {
      return Response.error(new ParseError(ex));
    } catch (IOException ex) {
      return Response.error(new ParseError(ex));
    } catch (JSONException ex) {
      return Response.error(new ParseError(ex));
    }
  }
}
