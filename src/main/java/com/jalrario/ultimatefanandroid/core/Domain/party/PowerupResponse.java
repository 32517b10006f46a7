/*
 * Carries a power-up result that arrives as JSON and is then passed between Android components as
 * a Parcel. Jackson fills the four annotated fields, using PowerUpIdDeserializer for the id, and
 * routes every other key into additionalProperties. writeToParcel and the private Parcel
 * constructor must handle the same four values in the same order: id string, type string, tweet,
 * then share arguments. CREATOR ties that constructor to Android's unparceling.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.PowerUpIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.PowerUpId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "powerup_id",
        "type",
        "tweet",
        "share_arguments"
})
public class PowerupResponse implements Parcelable{
    @JsonProperty("powerup_id")
    @JsonDeserialize(using = PowerUpIdDeserializer.class)
    private PowerUpId powerupId;

    @JsonProperty("type")
    private PowerUpType type;

    @JsonProperty("tweet")
    private String tweet;

    @JsonProperty("share_arguments")
    private String[] shareArguments;

    // Holds JSON keys with no declared field; setAdditionalProperty fills it while reading and
    // getAdditionalProperties writes its entries back out. It is not parceled, so after a Parcel
    // round trip it is a fresh empty map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // No-argument constructor for Jackson, which then sets the fields through the annotated
    // setters.
    public PowerupResponse(){}
    private PowerupResponse(Parcel in){
        // Reads in writeToParcel's order; the id and type are rebuilt from their string forms, so
        // PowerUpId's constructor and PowerUpType.fromId have to accept what toString wrote.
        this.powerupId = new PowerUpId(in.readString());
        this.type = PowerUpType.fromId(in.readString());
        this.tweet = in.readString();
        this.shareArguments = in.createStringArray();
    }
    /**
     *
     * @return
     * The powerupId
     */
    @JsonProperty("powerup_id")
    public PowerUpId getPowerupId() {
        return powerupId;
    }

    /**
     *
     * @param powerupId
     * The powerup_id
     */
    @JsonProperty("powerup_id")
    public void setPowerupId(PowerUpId powerupId) {
        this.powerupId = powerupId;
    }

    /**
     *
     * @return
     * The type
     */
    @JsonProperty("type")
    public PowerUpType getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    @JsonProperty("type")
    public void setType(PowerUpType type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The tweet
     */
    @JsonProperty("tweet")
    public String getTweet() {
        return tweet;
    }

    /**
     *
     * @param tweet
     * The tweet
     */
    @JsonProperty("tweet")
    public void setTweet(String tweet) {
        this.tweet = tweet;
    }
    public String[] getShareArguments() {
        return shareArguments;
    }

    public void setShareArguments(String[] shareArguments) {
        this.shareArguments = shareArguments;
    }
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // powerupId and type are dereferenced here, so both must be non-null before parceling;
        // tweet and shareArguments may be null, since Parcel writes and reads back null strings
        // and arrays.
        dest.writeString(powerupId.toString());
        dest.writeString(type.toString());
        dest.writeString(tweet);
        dest.writeStringArray(shareArguments);
    }

    // Android uses this static field to rebuild instances from a Parcel; newArray only allocates
    // an array of nulls.
    public static final Parcelable.Creator<PowerupResponse> CREATOR = new Parcelable.Creator<PowerupResponse>() {
        public PowerupResponse createFromParcel(Parcel in) {
            return new PowerupResponse(in);
        }

        public PowerupResponse[] newArray(int size) {
            return new PowerupResponse[size];
        }
    };
}
