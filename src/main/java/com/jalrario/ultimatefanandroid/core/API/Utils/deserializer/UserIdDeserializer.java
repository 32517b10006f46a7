/*
 * Builds a UserId from a numeric JSON value and serves both Jackson and Gson, so the same class
 * can be registered with either parser.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.io.IOException;
import java.lang.reflect.Type;

public class UserIdDeserializer extends JsonDeserializer<UserId> implements com.google.gson.JsonDeserializer<UserId> {

  @Override
  public UserId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    // Jackson path: the value is read as a boxed Long through the parser's codec, which consumes
    // the token.
    Long userId = jp.getCodec().readValue(jp, Long.class);
    return new UserId(userId);
  }

  @Override
  public UserId deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // Gson path: getAsLong also accepts numeric strings, so "42" gives UserId 42, while
    // non-numeric text throws NumberFormatException.
    Long userId = json.getAsLong();
    return new UserId(userId);
  }

}
