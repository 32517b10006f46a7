/*
 * Volley response parser that maps a JSON object body to a single instance of the configured
 * class. It reads the value under a key, which defaults to "result", or the whole object when the
 * key is null. That value is mapped through the shared JsonParser, or through a fresh ObjectMapper
 * when a Jackson deserializer was given. The result is paired with the full JSON object in a
 * SuccessAPIResponseWithData, and Jackson, IO and org.json failures become a Volley ParseError.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.JsonParser;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DataResponseBuilder<T> extends ResponseBuilder<SuccessAPIResponseWithData<T>> {

  private Class mDataClass;
  private String mJsonDataKey;
  /**
   * Optional Jackson deserializer. When it is null, parsing uses the shared JsonParser instead.
   */
  private JsonDeserializer mDeserializer;

  public DataResponseBuilder(Class dataClass, String jsonDataKey) {
    super();
    this.mDataClass = dataClass;
    this.mJsonDataKey = jsonDataKey;
  }

  public DataResponseBuilder(Class dataClass) {
    super();
    this.mDataClass = dataClass;
    this.mJsonDataKey = "result";
  }

  public DataResponseBuilder(Class responseDataClass, JsonDeserializer deserializer) {
    this(responseDataClass);
    this.mDeserializer = deserializer;
  }

  public DataResponseBuilder(Class responseDataClass, String jsonDataKey, JsonDeserializer deserializer) {
    this(responseDataClass, jsonDataKey);
    this.mDeserializer = deserializer;
  }

  @Override
  public Response<SuccessAPIResponseWithData<T>> parseResponse(NetworkResponse response) {
    long startTime = System.currentTimeMillis();

    try {
      JsonParser jsonParser = BaseApplication.getJsonParesr();

      String jsonString = new String(response.data, "UTF-8");
      JSONObject jsonDataMy = new JSONObject(jsonString);

      T object =  null;
      // A null key means the whole body is the data object. A key missing from the body is not an
      // error: the data stays null and the method still returns success.
      if (mJsonDataKey != null) {
        if (jsonDataMy.has(mJsonDataKey)) {
          String jsonValue = jsonDataMy.getString(mJsonDataKey);
          object = (T) (mDeserializer != null ? readWithDeserializer(jsonValue) : jsonParser.fromJson(jsonValue, this.mDataClass));
        }
      } else {
        object = (T) (mDeserializer != null ? readWithDeserializer(jsonDataMy.toString()) : jsonParser.fromJson(jsonDataMy.toString(), mDataClass));
      }

      // The logged time covers decoding and mapping, measured from the start of this method.
      Timber.i(String.format(Locale.ENGLISH, "END of parsing response for object %s time: %d", mDataClass.getSimpleName(), (System.currentTimeMillis() - startTime)));

      return Response.<SuccessAPIResponseWithData<T>>success(new SuccessAPIResponseWithData<T>(jsonDataMy, object),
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

  /**
   * A new module and ObjectMapper are built on each call, so the custom deserializer applies only
   * to mDataClass within this read and never to the shared parser.
   */
  private Object readWithDeserializer(String json) throws IOException {
    SimpleModule module = new SimpleModule();
    module.addDeserializer(mDataClass, mDeserializer);
    return new ObjectMapper().registerModule(module).readValue(json, mDataClass);
  }
}
