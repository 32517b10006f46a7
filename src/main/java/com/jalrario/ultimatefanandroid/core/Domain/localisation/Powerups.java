/*
 * Holds the power-up section of the localisation JSON, which Jackson decodes from snake_case keys.
 * It has a name and a desc text for each of five power-ups, plus the lasts_x_min text. Keys that
 * match none of the eleven declared properties go into additionalProperties through the any-setter
 * and are written back out by the any-getter. Fields left null are dropped when the object is
 * written.
 */
package com.jalrario.ultimatefanandroid.core.Domain.localisation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * The order only fixes the sequence of keys in written JSON, with name and desc kept side by side
 * for each power-up; reading accepts keys in any order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "doublepoints_name",
    "doublepoints_desc",
    "freeze_name",
    "freeze_desc",
    "passmaster_name",
    "passmaster_desc",
    "sharpshooter_name",
    "sharpshooter_desc",
    "defensiverock_name",
    "defensiverock_desc",
    "lasts_x_min"
})
public class Powerups {

    // Field and accessor annotations carry the same key, so Jackson merges them into one property
    // per key.
    @JsonProperty("doublepoints_name")
    private String doublepointsName;
    @JsonProperty("doublepoints_desc")
    private String doublepointsDesc;
    @JsonProperty("freeze_name")
    private String freezeName;
    @JsonProperty("freeze_desc")
    private String freezeDesc;
    @JsonProperty("passmaster_name")
    private String passmasterName;
    @JsonProperty("passmaster_desc")
    private String passmasterDesc;
    @JsonProperty("sharpshooter_name")
    private String sharpshooterName;
    @JsonProperty("sharpshooter_desc")
    private String sharpshooterDesc;
    @JsonProperty("defensiverock_name")
    private String defensiverockName;
    @JsonProperty("defensiverock_desc")
    private String defensiverockDesc;
    // Kept as plain text rather than a number; this class neither parses it nor fills anything
    // into it.
    @JsonProperty("lasts_x_min")
    private String lastsXMin;
    // Created at construction, so setAdditionalProperty never works on a null map; JsonIgnore
    // keeps it out of normal property handling.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Each setter only stores what it receives: an absent key leaves the field null, and a JSON
    // null sets it to null.
    @JsonProperty("doublepoints_name")
    public String getDoublepointsName() {
        return doublepointsName;
    }

    @JsonProperty("doublepoints_name")
    public void setDoublepointsName(String doublepointsName) {
        this.doublepointsName = doublepointsName;
    }

    @JsonProperty("doublepoints_desc")
    public String getDoublepointsDesc() {
        return doublepointsDesc;
    }

    @JsonProperty("doublepoints_desc")
    public void setDoublepointsDesc(String doublepointsDesc) {
        this.doublepointsDesc = doublepointsDesc;
    }

    @JsonProperty("freeze_name")
    public String getFreezeName() {
        return freezeName;
    }

    @JsonProperty("freeze_name")
    public void setFreezeName(String freezeName) {
        this.freezeName = freezeName;
    }

    @JsonProperty("freeze_desc")
    public String getFreezeDesc() {
        return freezeDesc;
    }

    @JsonProperty("freeze_desc")
    public void setFreezeDesc(String freezeDesc) {
        this.freezeDesc = freezeDesc;
    }

    @JsonProperty("passmaster_name")
    public String getPassmasterName() {
        return passmasterName;
    }

    @JsonProperty("passmaster_name")
    public void setPassmasterName(String passmasterName) {
        this.passmasterName = passmasterName;
    }

    @JsonProperty("passmaster_desc")
    public String getPassmasterDesc() {
        return passmasterDesc;
    }

    @JsonProperty("passmaster_desc")
    public void setPassmasterDesc(String passmasterDesc) {
        this.passmasterDesc = passmasterDesc;
    }

    @JsonProperty("sharpshooter_name")
    public String getSharpshooterName() {
        return sharpshooterName;
    }

    @JsonProperty("sharpshooter_name")
    public void setSharpshooterName(String sharpshooterName) {
        this.sharpshooterName = sharpshooterName;
    }

    @JsonProperty("sharpshooter_desc")
    public String getSharpshooterDesc() {
        return sharpshooterDesc;
    }

    @JsonProperty("sharpshooter_desc")
    public void setSharpshooterDesc(String sharpshooterDesc) {
        this.sharpshooterDesc = sharpshooterDesc;
    }

    @JsonProperty("defensiverock_name")
    public String getDefensiverockName() {
        return defensiverockName;
    }

    @JsonProperty("defensiverock_name")
    public void setDefensiverockName(String defensiverockName) {
        this.defensiverockName = defensiverockName;
    }

    @JsonProperty("defensiverock_desc")
    public String getDefensiverockDesc() {
        return defensiverockDesc;
    }

    @JsonProperty("defensiverock_desc")
    public void setDefensiverockDesc(String defensiverockDesc) {
        this.defensiverockDesc = defensiverockDesc;
    }

    @JsonProperty("lasts_x_min")
    public String getLastsXMin() {
        return lastsXMin;
    }

    @JsonProperty("lasts_x_min")
    public void setLastsXMin(String lastsXMin) {
        this.lastsXMin = lastsXMin;
    }

    // Returns the map object itself, so entries a caller adds are written out as extra top-level
    // keys next to the declared ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmatched key; when a name repeats, HashMap.put keeps only the
    // last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
