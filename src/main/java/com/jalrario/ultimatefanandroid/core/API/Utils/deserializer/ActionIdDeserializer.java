/*
 * Jackson deserializer that reads the current JSON value as a string and wraps it in an ActionId.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.ActionId;

import java.io.IOException;

public class ActionIdDeserializer  extends JsonDeserializer<ActionId> {

  @Override
  public ActionId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

    // Reading through the parser's codec consumes the whole value, so the parser is left
    // positioned for the next field.
    String actionId = jp.getCodec().readValue(jp, String.class);

    return new ActionId(actionId);

  }
}
