/*
 * Gson deserializer that maps a JSON value's text onto a MatchHighlightType through its forValue
 * lookup.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;

import java.lang.reflect.Type;

public class MatchHighlightTypeDeserialiazer implements JsonDeserializer<MatchHighlightType> {
  @Override
  public MatchHighlightType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // getAsString rejects JSON objects. Any handling of text that matches no known type is left
    // entirely to forValue.
    return MatchHighlightType.forValue(json.getAsString());
  }
}
