/*
 * Holds a list of side-menu party items. The list is either passed in directly or built by
 * fromPartyConcise, which converts concise party models one by one.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.ViewModels.PartySideMenuItem;

import java.util.ArrayList;
import java.util.List;

public class BasicPartiesContainer {

    List<PartySideMenuItem> parties;

    public BasicPartiesContainer(List<PartySideMenuItem> parties) {
        // Keeps the given list itself rather than a copy, so later changes to it show through
        // getParties.
        this.parties = parties;
    }

    public List<PartySideMenuItem> getParties() {
        return parties;
    }

    public static BasicPartiesContainer fromPartyConcise(List<PartyConcise> simpleParties){

        // Output order matches input order. An empty input gives an empty container, and a null
        // input throws on size().
        List<PartySideMenuItem> partyMenuItems = new ArrayList<>();
        for (int i = 0; i < simpleParties.size(); i++) {
            partyMenuItems.add(new PartySideMenuItem(simpleParties.get(i)));
        }

        return new BasicPartiesContainer(partyMenuItems);
    }

}
