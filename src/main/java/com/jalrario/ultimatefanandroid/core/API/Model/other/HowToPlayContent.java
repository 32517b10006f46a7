/*
 * Gson target for the how-to-play list: the how_to_play_content array maps to items, which stays
 * null if the key is absent.
 */
package com.jalrario.ultimatefanandroid.core.API.Model.other;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HowToPlayContent {

    @SerializedName("how_to_play_content")
    List<HowToPlayItemModel> items;

    public List<HowToPlayItemModel> getItems() {
        return items;
    }

    public void setItems(List<HowToPlayItemModel> items) {
        this.items = items;
    }
}
