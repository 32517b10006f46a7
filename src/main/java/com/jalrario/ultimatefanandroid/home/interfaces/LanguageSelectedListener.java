/*
 * Callback that receives the tag of the selected language.
 */
package com.jalrario.ultimatefanandroid.home.interfaces;

public interface LanguageSelectedListener {
    void onLanguageSelected(String languageTag);
}
