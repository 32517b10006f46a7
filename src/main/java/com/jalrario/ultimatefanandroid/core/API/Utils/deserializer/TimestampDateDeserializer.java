/*
 * Jackson deserializer that turns an epoch timestamp in milliseconds into a Joda DateTime in the
 * default time zone.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;

public class TimestampDateDeserializer extends JsonDeserializer<DateTime> {

  public TimestampDateDeserializer() {
    super();
  }

  @Override
  public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    Long timestamp = jp.getCodec().readValue(jp, Long.class);
    // The value is taken as milliseconds, so 1000 means one second after the Unix epoch.
    return new DateTime(timestamp);
  }

}
