/*
 * Jackson deserializer that reads the current JSON value as a Long and wraps it in a PlayerId.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PlayerId;

import java.io.IOException;

public class PlayerIdDeserializer extends JsonDeserializer<PlayerId> {

  @Override
  public PlayerId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    // The value is read as a boxed Long, so the id must be numeric in the JSON rather than free
    // text.
    Long playerId = jp.getCodec().readValue(jp, Long.class);
    return new PlayerId(playerId);
  }
}
