/*
 * Holds a localised text bundle that Jackson decodes from one JSON object. It carries share and
 * hash format strings, key-to-text maps for actions, match stats and favourite-team competitions,
 * and three nested sections (PointScoring, Powerups, FlashMessage), each decoded into its own
 * class. Jackson fills each declared key through the annotated setters. Keys that match no
 * declared property are collected in additionalProperties through the any-setter and written back
 * out by the any-getter.
 */
package com.jalrario.ultimatefanandroid.core.Domain.localisation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL leaves fields that are still null out of the JSON written back. The property order
 * fixes the sequence of keys in that output and has no effect on reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "hashFinishFormat",
    "hashScreenFormat",
    "hashDraftFormat",
    "powerupShareText",
    "referShareSubject",
    "referShareText",
    "shareGroupText",
    "actions",
    "point_scoring",
    "powerups",
    "flash_message",
    "matchstats",
    "fav_team_competition"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Localisation {

    @JsonProperty("hashFinishFormat")
    private String hashFinishFormat;
    @JsonProperty("hashScreenFormat")
    private String hashScreenFormat;
    @JsonProperty("hashDraftFormat")
    private String hashDraftFormat;
    @JsonProperty("powerupShareText")
    private String powerupShareText;
    @JsonProperty("referShareSubject")
    private String referShareSubject;
    @JsonProperty("referShareText")
    private String referShareText;
    @JsonProperty("shareGroupText")
    private String shareGroupText;
    // Any JSON object whose values are strings fits here; Jackson builds a HashMap from key to
    // text, and a missing key leaves the field null.
    @JsonProperty("actions")
    private HashMap<String, String> actions;
    // Decoded by Jackson into the nested PointScoring object; if the JSON has no point_scoring
    // key, this stays null, so callers must check before reading it.
    @JsonProperty("point_scoring")
    private PointScoring pointScoring;
    @JsonProperty("powerups")
    private Powerups powerups;
    // Decoded into the nested FlashMessage type in the same way as the other sections; absent in
    // the JSON means null here.
    @JsonProperty("flash_message")
    private FlashMessage flashMessage;
    @JsonProperty("matchstats")
    private HashMap<String, String> matchstats;
    @JsonProperty("fav_team_competition")
    private HashMap<String, String> favTeamCompetitions;

    // Created at construction, so the any-setter never meets a null map. JsonIgnore keeps the map
    // from being treated as a normal property named additionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Each getter and setter repeats its field's JSON name, so Jackson joins the field and its
    // accessors into one property per key.
    @JsonProperty("hashFinishFormat")
    public String getHashFinishFormat() {
        return hashFinishFormat;
    }

    @JsonProperty("hashFinishFormat")
    public void setHashFinishFormat(String hashFinishFormat) {
        this.hashFinishFormat = hashFinishFormat;
    }

    @JsonProperty("hashScreenFormat")
    public String getHashScreenFormat() {
        return hashScreenFormat;
    }

    @JsonProperty("hashScreenFormat")
    public void setHashScreenFormat(String hashScreenFormat) {
        this.hashScreenFormat = hashScreenFormat;
    }

    @JsonProperty("hashDraftFormat")
    public String getHashDraftFormat() {
        return hashDraftFormat;
    }

    @JsonProperty("hashDraftFormat")
    public void setHashDraftFormat(String hashDraftFormat) {
        this.hashDraftFormat = hashDraftFormat;
    }

    @JsonProperty("powerupShareText")
    public String getPowerupShareText() {
        return powerupShareText;
    }

    @JsonProperty("powerupShareText")
    public void setPowerupShareText(String powerupShareText) {
        this.powerupShareText = powerupShareText;
    }

    @JsonProperty("referShareSubject")
    public String getReferShareSubject() {
        return referShareSubject;
    }

    @JsonProperty("referShareSubject")
    public void setReferShareSubject(String referShareSubject) {
        this.referShareSubject = referShareSubject;
    }

    @JsonProperty("referShareText")
    public String getReferShareText() {
        return referShareText;
    }

    @JsonProperty("referShareText")
    public void setReferShareText(String referShareText) {
        this.referShareText = referShareText;
    }

    @JsonProperty("shareGroupText")
    public String getShareGroupText() {
        return shareGroupText;
    }

    @JsonProperty("shareGroupText")
    public void setShareGroupText(String shareGroupText) {
        this.shareGroupText = shareGroupText;
    }

    // Returns the map object itself, not a copy, so changes made by a caller show up here and in
    // any later serialisation.
    @JsonProperty("actions")
    public HashMap<String,String> getActions() {
        return actions;
    }

    @JsonProperty("actions")
    public void setActions(HashMap<String,String> actions) {
        this.actions = actions;
    }

    @JsonProperty("point_scoring")
    public PointScoring getPointScoring() {
        return pointScoring;
    }

    @JsonProperty("point_scoring")
    public void setPointScoring(PointScoring pointScoring) {
        this.pointScoring = pointScoring;
    }

    @JsonProperty("powerups")
    public Powerups getPowerups() {
        return powerups;
    }

    @JsonProperty("powerups")
    public void setPowerups(Powerups powerups) {
        this.powerups = powerups;
    }

    @JsonProperty("flash_message")
    public FlashMessage getFlashMessage() {
        return flashMessage;
    }

    @JsonProperty("flash_message")
    public void setFlashMessage(FlashMessage flashMessage) {
        this.flashMessage = flashMessage;
    }

    @JsonProperty("matchstats")
    public HashMap<String,String> getMatchstats() {
        return matchstats;
    }

    @JsonProperty("matchstats")
    public void setMatchstats(HashMap<String,String> matchstats) {
        this.matchstats = matchstats;
    }

    // Carries no annotation of its own; Jackson links this getter and setter to the field through
    // the shared implicit name favTeamCompetitions, so the field's fav_team_competition key
    // applies to them as well.
    public HashMap<String, String> getFavTeamCompetitions() {
        return favTeamCompetitions;
    }

    public void setFavTeamCompetitions(HashMap<String, String> favTeamCompetitions) {
        this.favTeamCompetitions = favTeamCompetitions;
    }

    // On output, each entry of this map is written as a top-level key next to the declared ones,
    // so unmatched keys that were read in are written back out.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unmatched key; a repeated name replaces the earlier value
    // because HashMap.put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
