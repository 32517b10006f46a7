/*
 * Contract for requesting fixtures and for adding or removing listeners that hear about fixture
 * changes.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Provider;

public interface FixturesNewProvider {

    void getFixtures();

    void registerFixtureListener(FixturesNewRetriever.FixturesNewSubscriber subscriber);
    void unregisterFixtureListener(FixturesNewRetriever.FixturesNewSubscriber subscriber);
}
