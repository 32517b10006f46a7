/*
 * Volley response parser for bodies whose top level is a JSON array. It decodes the UTF-8 bytes,
 * parses them as an array and maps that array to a list of the configured element class through
 * the shared JsonParser. The array is also placed in a new JSON object under "result", so callers
 * get a SuccessAPIResponseWithData holding both the raw JSON and the parsed list. Jackson, IO and
 * org.json failures become a Volley ParseError.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DataListResponseBuilderFromArray<T> extends ResponseBuilder<SuccessAPIResponseWithData<T>> {
  private Class mDataClass;
  private String mJsonDataKey;

  public DataListResponseBuilderFromArray(Class dataClass, String jsonDataKey) {
    super();
    this.mDataClass = dataClass;
    this.mJsonDataKey = jsonDataKey;
  }

  public DataListResponseBuilderFromArray(Class dataClass) {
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
      // A body that is a JSON object rather than an array makes this constructor throw
      // JSONException, and the catch below turns that into a ParseError.
      JSONArray jArray = new JSONArray(jsonString);
      JSONObject jsonDataMy = new JSONObject();
      jsonDataMy.put("result", jArray);

      Timber.i(String.format(Locale.ENGLISH, "END of creating json for %s time: %d", mDataClass.getSimpleName(), (System.currentTimeMillis() - startTime)));

      List<T> parsed = jsonParser.readAsListValue(jArray.toString(), mDataClass);

      Timber.i(String.format(Locale.ENGLISH, "END of parsing response for object %s time: %d", mDataClass.getSimpleName(), (System.currentTimeMillis() - startTime)));

      // The cast to T is unchecked, so the data slot holds a List whatever T is declared as. Cache
      // headers are parsed from the same response.
      return Response.<SuccessAPIResponseWithData<T>>success(new SuccessAPIResponseWithData<T>(jsonDataMy, (T) parsed),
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
