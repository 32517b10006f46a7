/*
 * Jackson model of the answer to an account creation request: a success flag and the new user's
 * id, with any other keys ignored.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

/**
 * JSON Equivalent:
 {
 "success":      boolean
 "user_id":      long
 }
 * A missing "success" reads as false and a missing "user_id" leaves the id null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "success",
        "user_id"
})
public class CreateAccountResponse {

    // This is a primitive, so a JSON null or a missing key leaves false, and false cannot be told
    // apart from an explicit failure.
    @JsonProperty("success")
    private boolean success;
    // UserIdDeserializer turns the numeric id into a UserId.
    @JsonProperty("user_id")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId userId;

    @JsonProperty("success")
    public boolean isSuccess() {
        return success;
    }

    @JsonProperty("user_id")
    public UserId getUserId() {
        return userId;
    }
}
