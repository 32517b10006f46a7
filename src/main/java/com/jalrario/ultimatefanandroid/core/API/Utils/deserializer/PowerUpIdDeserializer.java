/*
 * Jackson deserializer that reads the current JSON value as a string and wraps it in a PowerUpId.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PowerUpId;

import java.io.IOException;

public class PowerUpIdDeserializer extends JsonDeserializer<PowerUpId> {

  @Override
  public PowerUpId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

    // The codec consumes this one value, leaving the parser ready for the next field.
    String powerUpId = jp.getCodec().readValue(jp, String.class);
    return new PowerUpId(powerUpId);

  }
}
