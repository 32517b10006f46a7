/*
 * Jackson deserializer that reads the current JSON value as a string and wraps it, unchanged, in a
 * MatchId.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.MatchId;

import java.io.IOException;

public class MatchIdDeserializer extends JsonDeserializer<MatchId> {

  @Override
  public MatchId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

    // The codec consumes the whole value, so the surrounding object's parsing continues from the
    // next token.
    String matchId = jp.getCodec().readValue(jp, String.class);

    return new MatchId(matchId);

  }
}
