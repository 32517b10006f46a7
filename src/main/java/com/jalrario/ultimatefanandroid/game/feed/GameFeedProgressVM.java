/*
 * Feed item whose creation time is the current moment, recomputed on every getCreated call.
 */
package com.jalrario.ultimatefanandroid.game.feed;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedItemVM;

import org.joda.time.DateTime;

public class GameFeedProgressVM extends GameFeedItemVM {
    @Override
    public DateTime getCreated() {
        return new DateTime();
    }
}
