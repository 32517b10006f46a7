package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Reads a DateTime from either a JSON number, taken as epoch milliseconds (1000 gives one second
 * after 1970-01-01T00:00Z), or a JSON string in ISO-8601 form such as "2016-05-01T12:00:00Z".
 * Gson returns null for a JSON null without calling this deserializer.
 */
public class DateTimeDeserializer implements JsonDeserializer<DateTime> {

  @Override
  public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    if (!json.isJsonPrimitive()) {
      throw new JsonParseException("Date expected, got " + json);
    }
    JsonPrimitive primitive = json.getAsJsonPrimitive();
    if (primitive.isNumber()) {
      return new DateTime(primitive.getAsLong());
    }
    try {
      return DateTime.parse(primitive.getAsString());
    } catch (IllegalArgumentException ex) {
      throw new JsonParseException(ex);
    }
  }
}
