package com.jalrario.ultimatefanandroid.core.Domain;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.Match;

/**
 * A fixture as listed for a contest. It has exactly the shape of a party's match, so all fields
 * and their JSON keys come from Match.
 */
public class Fixture extends Match {
}
