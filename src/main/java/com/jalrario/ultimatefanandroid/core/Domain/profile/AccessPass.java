/*
 * Jackson data holder for one access pass, tying a user id to a start time, an end time and a pass
 * type. Unknown JSON keys are skipped on read, null fields are left out on write, and keys are
 * written in the order end, user_id, start, type.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import org.joda.time.DateTime;

/**
 *  JSON Equivalent:
                {
                    "end":      "...",
                    "user_id":  ...,
                    "start":    "...",
                    "type":     "day"
                }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"end","user_id", "start", "type"})
public class AccessPass {
    @JsonProperty("end")
    private DateTime end;

    @JsonProperty("user_id")
    private UserId userId;

    @JsonProperty("start")
    private DateTime start;

    // Read through AccessPassType.fromId, so an unrecognised type string logs an error and leaves
    // this null instead of failing the parse.
    @JsonProperty("type")
    private AccessPassType type;


    // The empty constructor lets Jackson create the object before filling it through the annotated
    // setters.
    public AccessPass() {
    }

    @JsonProperty("end")
    public DateTime getEnd() {
        return end;
    }

    @JsonProperty("end")
    public void setEnd(DateTime end) {
        this.end = end;
    }

    @JsonProperty("user_id")
    public UserId getUserId() {
        return userId;
    }

    @JsonProperty("user_id")
    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    @JsonProperty("start")
    public DateTime getStart() {
        return start;
    }

    @JsonProperty("start")
    public void setStart(DateTime start) {
        this.start = start;
    }

    @JsonProperty("type")
    public AccessPassType getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(AccessPassType type) {
        this.type = type;
    }

}
