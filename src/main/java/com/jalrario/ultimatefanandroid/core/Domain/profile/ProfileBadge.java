/*
 * Jackson data holder for one profile badge: its kind, a rank position, a date, a month-or-season
 * time frame, and the team and country it refers to. Unknown keys are skipped on read and null
 * fields are left out on write. The type and time frame strings go through BadgeType.fromId and
 * TimeFrame.fromId, so an unknown code becomes null after an error is logged rather than failing
 * the whole parse.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import org.joda.time.DateTime;

/**
 * JSON Equivalent:
 {
 "country_code": "...",
 "team_id": ...,
 "type": "biw|bic|bit|big|ttw|ttc|ttt|ttg",
 "date": "...",
 "position": int,
 "team_name": "...",
 "time_frame": "m|s"
 }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"country_code", "team_id", "type", "date", "position", "team_name", "time_frame"})
public class ProfileBadge {


    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("team_id")
    private TeamId teamId;
    @JsonProperty("type")
    private BadgeType type;
    @JsonProperty("date")
    private DateTime date;
    // A primitive int, so a missing position reads as 0 and is always written even though the
    // class excludes nulls.
    @JsonProperty("position")
    private int position;
    @JsonProperty("team_name")
    private String teamName;
    @JsonProperty("time_frame")
    private TimeFrame timeFrame;

    // Jackson needs this no-argument constructor to build the object before filling each field
    // through its annotated setter.
    public ProfileBadge() {
    }

    @JsonProperty("country_code")
    public String getCountryCode() {
        return countryCode;
    }

    @JsonProperty("country_code")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JsonProperty("team_id")
    public TeamId getTeamId() {
        return teamId;
    }

    @JsonProperty("team_id")
    public void setTeamId(TeamId teamId) {
        this.teamId = teamId;
    }

    @JsonProperty("type")
    public BadgeType getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(BadgeType type) {
        this.type = type;
    }

    @JsonProperty("date")
    public DateTime getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(DateTime date) {
        this.date = date;
    }

    @JsonProperty("position")
    public int getPosition() {
        return position;
    }

    @JsonProperty("position")
    public void setPosition(int position) {
        this.position = position;
    }

    @JsonProperty("team_name")
    public String getTeamName() {
        return teamName;
    }

    @JsonProperty("team_name")
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    @JsonProperty("time_frame")
    public TimeFrame getTimeFrame() {
        return timeFrame;
    }

    @JsonProperty("time_frame")
    public void setTimeFrame(TimeFrame timeFrame) {
        this.timeFrame = timeFrame;
    }
}
