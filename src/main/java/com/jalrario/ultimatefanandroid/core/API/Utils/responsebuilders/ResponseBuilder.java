/*
 * Abstract base for the Volley response parsers, where each subclass turns a NetworkResponse into
 * a typed Volley Response through parseResponse. It also supplies a Gson instance with custom
 * deserializers for dates, ids, match and party states, power-ups and highlight types. A helper
 * reads the "success" flag from a JSON object.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

import android.support.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.MatchHighlightTypeDeserialiazer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TeamIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson.DateTimeDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson.MatchDatesDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson.MatchStateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson.PartyStateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.gson.PowerUpTypeDeserialiazer;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchHighlightType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.MatchesDates;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseBuilder<T> {

  public Boolean isSuccess(JSONObject response) {
    // A missing or unreadable "success" value yields false rather than an exception.
    Boolean isSuccess = false;
    try {
      isSuccess = response.getBoolean("success");
    } catch (JSONException ex) {
      //NOP
    }
    return isSuccess;
  }

  @NonNull
  protected Gson getGsonParser() {
    // A new Gson is built on each call, so each parse pays the setup cost and no instance is
    // shared. Types without an adapter here fall back to Gson's reflective mapping.
    return new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
        .registerTypeAdapter(UserId.class, new UserIdDeserializer())
        .registerTypeAdapter(TeamId.class, new TeamIdDeserializer())
        .registerTypeAdapter(MatchesDates.class, new MatchDatesDeserializer())
        .registerTypeAdapter(MatchState.class, new MatchStateDeserializer())
        .registerTypeAdapter(PartyState.class, new PartyStateDeserializer())
        .registerTypeAdapter(PowerUpType.class, new PowerUpTypeDeserialiazer())
        .registerTypeAdapter(MatchHighlightType.class, new MatchHighlightTypeDeserialiazer())
        .create();
  }

  /**
   * Implementations return either Response.success, with the parsed data and cache headers, or
   * Response.error.
   */
  public abstract Response<T> parseResponse(NetworkResponse response);
}
