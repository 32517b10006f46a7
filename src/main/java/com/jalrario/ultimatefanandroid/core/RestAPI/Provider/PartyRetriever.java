/*
 * Single-instance enum whose one constant, DEFAULT, exposes getCurrentParties.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Provider;

public enum PartyRetriever {

    /**
     * ONLY SINGLETON
     */
    DEFAULT;


    public void getCurrentParties(){

    }
}
