/*
 * Callback through which a screen passes its title to whatever displays it.
 */
package com.jalrario.ultimatefanandroid;

public interface INavigationTitleListener {
    void setNavigationTitle(String title);
}
