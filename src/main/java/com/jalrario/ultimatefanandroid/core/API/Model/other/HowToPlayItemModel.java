/*
 * Read-only Gson model for one how-to-play entry, binding id, title, YouTube video id and language
 * code from their JSON keys. With no setters, these values only arrive through deserialization.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.other;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HowToPlayItemModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("youtube_video_id")
    @Expose
    private String youtubeVideoId;

    @SerializedName("language_code")
    @Expose
    private String languageCode;
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
