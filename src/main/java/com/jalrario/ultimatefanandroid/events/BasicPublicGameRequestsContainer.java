/*
 * At construction, turns a list of public game requests into menu items, one item per request in
 * input order, and exposes the result.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PublicGameRequest;
import com.jalrario.ultimatefanandroid.core.ViewModels.PublicGameRequestMenuItem;

import java.util.ArrayList;
import java.util.List;

public class BasicPublicGameRequestsContainer {

    /**
     * Initialised at declaration so the constructor can append to it. getItems returns this same
     * list, not a copy.
     */
    private List<PublicGameRequestMenuItem> items = new ArrayList<PublicGameRequestMenuItem>();

    public BasicPublicGameRequestsContainer(List<PublicGameRequest> publicGameRequestList) {
        for (int i = 0; i < publicGameRequestList.size(); i++) {
            items.add( new PublicGameRequestMenuItem(publicGameRequestList.get(i)));
        }
    }

    public List<PublicGameRequestMenuItem> getItems() {
        return items;
    }

}
