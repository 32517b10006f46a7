/*
 * Builds a TeamId from a numeric JSON value and serves both Jackson and Gson, so one class can be
 * registered with either parser.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import java.io.IOException;
import java.lang.reflect.Type;

public class TeamIdDeserializer extends JsonDeserializer<TeamId> implements com.google.gson.JsonDeserializer<TeamId> {

  @Override
  public TeamId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    // Jackson path: the value is read as a boxed Long through the parser's codec.
    Long teamId = jp.getCodec().readValue(jp, Long.class);
    return new TeamId(teamId);
  }

  @Override
  public TeamId deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // Gson path: getAsLong also accepts a numeric string primitive, so "17" gives TeamId 17.
    // Non-numeric text throws NumberFormatException.
    return  new TeamId(json.getAsLong());
  }
}
