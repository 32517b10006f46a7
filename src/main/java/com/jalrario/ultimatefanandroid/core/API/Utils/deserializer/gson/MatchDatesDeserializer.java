/*
 * Gson adapter that turns a JSON object into a MatchesDates, adding one entry for each key in the
 * object's iteration order. Each key's value is read through the Gson context as a List<Long>, so
 * nested values use any adapters registered on the same Gson.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchesDates;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class MatchDatesDeserializer implements JsonDeserializer<MatchesDates> {
  @Override
  public MatchesDates deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    MatchesDates result = new MatchesDates();
    for(Map.Entry<String, JsonElement> day : object.entrySet()) {
      // The anonymous TypeToken subclass keeps the generic List<Long> type at runtime. A
      // non-object input makes getAsJsonObject throw before the loop starts.
      TypeToken<List<Long>> li = new TypeToken<List<Long>>() {};
      List<Long> mList = context.deserialize(day.getValue(), li.getType());
      result.add(day.getKey(), mList);
    }

    return result;
  }

}
