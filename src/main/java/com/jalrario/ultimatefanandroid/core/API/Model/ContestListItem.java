package com.jalrario.ultimatefanandroid.core.API.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A contest as listed by the server. The paged list is read by Gson and a single contest by
 * Jackson, so every field carries both annotations. badge and background are image paths relative
 * to the image host.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestListItem implements Serializable {

    @Expose
    @SerializedName("id")
    @JsonProperty("id")
    private int id;
    @Expose
    @SerializedName("name")
    @JsonProperty("name")
    private String name;
    @Expose
    @SerializedName("badge")
    @JsonProperty("badge")
    private String badge;
    @Expose
    @SerializedName("background")
    @JsonProperty("background")
    private String background;
    @Expose
    @SerializedName("from_dt")
    @JsonProperty("from_dt")
    private DateTime fromDt;
    /**
     * Null for a contest without an end date.
     */
    @Expose
    @SerializedName("to_dt")
    @JsonProperty("to_dt")
    private DateTime toDt;
    /**
     * Null when the contest follows no earlier one.
     */
    @Expose
    @SerializedName("previous_contest_id")
    @JsonProperty("previous_contest_id")
    private Integer previousContestId;
    @Expose
    @SerializedName("price")
    @JsonProperty("price")
    private int price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBadge() {
        return badge;
    }

    public String getBackground() {
        return background;
    }

    public DateTime getFromDt() {
        return fromDt;
    }

    public DateTime getToDt() {
        return toDt;
    }

    public Integer getPreviousContestId() {
        return previousContestId;
    }

    public int getPrice() {
        return price;
    }
}
