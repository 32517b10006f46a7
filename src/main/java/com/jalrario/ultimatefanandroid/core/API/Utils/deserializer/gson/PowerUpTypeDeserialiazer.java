/*
 * Gson adapter that maps a JSON primitive to a PowerUpType by passing its string form to
 * PowerUpType.fromId. ResponseBuilder.getGsonParser registers it, so it applies to every
 * PowerUpType value Gson reads.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.lang.reflect.Type;

public class PowerUpTypeDeserialiazer  implements JsonDeserializer<PowerUpType> {

  @Override
  public PowerUpType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    return PowerUpType.fromId(json.getAsString());
  }
}
