/*
 * Jackson data holder for one referral, recording when it was made and the numeric ids of the
 * referring user and the newly joined user. Null fields are left out when written, and keys are
 * written in the order created, from, new.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import org.joda.time.DateTime;

/**
 *  JSON Equivalent:
 {
 "created": "...",
 "from": long,
 "new": long
 }
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"created", "from", "new"})
public class FriendReferralRecord {


    @JsonProperty("created")
    private DateTime created;
    // Both ids are primitive longs. They default to 0 when the key is absent and are always
    // written, since NON_NULL never drops a primitive.
    @JsonProperty("from")
    private long fromUser;
    @JsonProperty("new")
    private long newUser;


    @JsonProperty("created")
    public DateTime getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(DateTime created) {
        this.created = created;
    }

    @JsonProperty("from")
    public long getFromUser() {
        return fromUser;
    }

    @JsonProperty("from")
    public void setFromUser(long fromUser) {
        this.fromUser = fromUser;
    }

    @JsonProperty("new")
    public long getNewUser() {
        return newUser;
    }

    @JsonProperty("new")
    public void setNewUser(long newUser) {
        this.newUser = newUser;
    }

}
