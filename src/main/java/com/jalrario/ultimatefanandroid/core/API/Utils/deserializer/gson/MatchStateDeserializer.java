/*
 * Gson adapter that maps a JSON primitive to a MatchState by passing its string form to
 * MatchState.forValue. ResponseBuilder.getGsonParser registers it, so it applies to every
 * MatchState value Gson reads.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;

import java.lang.reflect.Type;

public class MatchStateDeserializer  implements JsonDeserializer<MatchState> {

  @Override
  public MatchState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    return MatchState.forValue(json.getAsString());
  }
}
