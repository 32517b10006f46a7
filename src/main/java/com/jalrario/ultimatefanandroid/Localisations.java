/*
 * Caches one Localisation per language code in a map; setting a language again replaces its entry,
 * and an unknown code returns null.
 */
package com.jalrario.ultimatefanandroid;

import com.jalrario.ultimatefanandroid.core.Domain.localisation.Localisation;

import java.util.HashMap;

public class Localisations {

    private HashMap<String,Localisation> localisations = new HashMap<>();

    public Localisation getLocalisation(String locale) {
        return localisations.get(locale);
    }

    public void setDynamicLocalisation(String locale, Localisation localisation) {
        localisations.put(locale, localisation);
    }

}
