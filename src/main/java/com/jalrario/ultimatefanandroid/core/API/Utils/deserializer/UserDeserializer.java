/*
 * Builds a User from a JSON object whose account fields (email, names, userId) sit at the top
 * level and whose profile fields sit under a nested "profile" object. The whole object is read
 * into a tree first, and then small helpers pull each field, tolerating a missing profile or
 * missing keys. Absent fields are left unset or null, except the temp-password flag, which
 * defaults to false. Ids and the club-expiry date are read as numbers, with the date taken as
 * epoch milliseconds.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.jalrario.ultimatefanandroid.core.Domain.User;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.io.IOException;

import org.joda.time.DateTime;

public class UserDeserializer extends JsonDeserializer<User> {

  /**
   * Looked up inside the profile object, not at the top level.
   */
  public final static String TEMP_PASS = "temp_pass";
  /**
   * Looked up at the top level of the user object.
   */
  public final static String USER_ID = "userId";

  public final static String PROFILE = "profile";

  public final static String EMAIL = "email";
  public final static String USERNAME = "username";
  public final static String FIRST_NAME = "firstName";
  public final static String LAST_NAME = "lastName";

  public final static String COUNTRY = "country";
  public final static String DISPLAY_NAME = "displayName";
  public final static String DISPLAY_PICTURE = "displayPicture";
  public final static String FACEBOOK_ID = "facebook_id";
  public final static String FAVORITE_TEAM = "favorite_team";
  public final static String FAVORITE_NATION = "favorite_nation";
  public final static String DIAMOND_CLUB_MEMBER_UNTIL = "diamond_club_valid_until";

  public UserDeserializer() {
    super();
  }

  @Override
  public User deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

    ObjectCodec oc = jp.getCodec();
    // readTree loads the whole user object, so each field can be looked up by name in any order.
    JsonNode user = oc.readTree(jp);
    // Null when the JSON has no profile key; every profile lookup below checks for that case.
    JsonNode profile = user.get(PROFILE);

    User deserializedUser = new User();

    // textValue returns null for non-text nodes, so a numeric or null email leaves the field null.
    deserializedUser.setEmail(getTextValue(user, EMAIL));
    deserializedUser.setUsername(getTextValue(user, USERNAME));
    deserializedUser.setFirstName(getTextValue(user, FIRST_NAME));
    deserializedUser.setLastName(getTextValue(user, LAST_NAME));

    deserializedUser.setCountry(getTextValue(profile, COUNTRY));
    deserializedUser.setDisplayName(getTextValue(profile, DISPLAY_NAME));
    deserializedUser.setDisplayPicture(getTextValue(profile, DISPLAY_PICTURE));
    deserializedUser.setFacebookId(getTextValue(profile, FACEBOOK_ID));

    // booleanValue gives false for any non-boolean node, so a string "true" also ends up as false.
    deserializedUser.setTempPass(getBooleanValue(profile, TEMP_PASS, false));
    // Read as epoch milliseconds; an explicit JSON null passes the has check, and asLong turns it
    // into 0, giving the epoch instead of null.
    deserializedUser.setDiamondClubValidUntil(getDateValue(profile, DIAMOND_CLUB_MEMBER_UNTIL));

    // has is true even for an explicit JSON null, and longValue returns 0 for null or non-numeric
    // nodes, which gives TeamId 0.
    if (profile != null && profile.has(FAVORITE_TEAM)) {
      deserializedUser.setFavoriteTeam(new TeamId(profile.get(FAVORITE_TEAM).longValue()));
    }

    if (profile != null && profile.has(FAVORITE_NATION)) {
      deserializedUser.setFavoriteNation(new TeamId(profile.get(FAVORITE_NATION).longValue()));
    }

    // Without a userId key the user keeps no id; a present but non-numeric value becomes UserId 0.
    if (user.has(USER_ID)) {
      deserializedUser.setUserId(new UserId(user.get(USER_ID).longValue()));
    }

    return deserializedUser;
  }

  /**
   * asLong parses numeric text as well, so "5000" gives 5000 ms after the epoch, while unparseable
   * text gives 0.
   */
  private DateTime getDateValue(JsonNode node, String field) {
    if (node != null && node.has(field)) {
      return new DateTime(node.get(field).asLong());
    }
    return null;
  }

  /**
   * Shared null-and-presence guard, so callers can pass the possibly null profile node directly.
   */
  private static String getTextValue(JsonNode node, String field) {
    if (node != null && node.has(field)) {
      return node.get(field).textValue();
    }
    return null;
  }

  /**
   * The default applies only when the node or key is missing; a present key of the wrong type
   * yields false.
   */
  private static boolean getBooleanValue(JsonNode node, String field, boolean defaultValue) {
    if (node != null && node.has(field)) {
      return node.get(field).booleanValue();
    }
    return defaultValue;
  }

}
