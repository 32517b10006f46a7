/*
 * Jackson deserializer that parses an ISO-8601 text value into a Joda DateTime.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;

public class DateDeserializer extends JsonDeserializer<DateTime> {

  public DateDeserializer() {
    super();
  }

  @Override
  public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    String dateTimeString = jp.getCodec().readValue(jp, String.class);
    // Malformed text makes DateTime.parse throw IllegalArgumentException, which is not an
    // IOException and so passes straight through to the caller.
    return DateTime.parse(dateTimeString);
  }

}
