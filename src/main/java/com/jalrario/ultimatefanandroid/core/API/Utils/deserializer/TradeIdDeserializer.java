/*
 * Jackson deserializer that reads the current JSON value as a string and wraps it in a TradeId.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.TradeId;

import java.io.IOException;

public class TradeIdDeserializer extends JsonDeserializer<TradeId> {

  @Override
  public TradeId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

    // The codec consumes this value, so parsing of the enclosing object resumes at the next token.
    String id = jp.getCodec().readValue(jp, String.class);

    return new TradeId(id);

  }
}
