/*
 * Jackson deserializer that reads the current JSON value as a string and wraps that text,
 * unchanged, in a PartyId.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;

import java.io.IOException;

public class PartyIdDeserializer extends JsonDeserializer<PartyId> {

  @Override
  public PartyId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    // Reading through the codec consumes exactly this value and leaves the parser ready for the
    // next field.
    String partyIdString = jp.getCodec().readValue(jp, String.class);
    return new PartyId(partyIdString);
  }
}
