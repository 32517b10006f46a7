/*
 * Jackson deserializer that turns an epoch timestamp in seconds into a Joda DateTime in the
 * default time zone.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;

public class TimestampSecondsDateDeserializer extends JsonDeserializer<DateTime> {

  public TimestampSecondsDateDeserializer() {
    super();
  }

  @Override
  public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    Long seconds = jp.getCodec().readValue(jp, Long.class);
    // Seconds are scaled to milliseconds, so 90 becomes 90000 ms. Values above Long.MAX_VALUE /
    // 1000 overflow silently.
    return new DateTime(seconds*1000);
  }

}
