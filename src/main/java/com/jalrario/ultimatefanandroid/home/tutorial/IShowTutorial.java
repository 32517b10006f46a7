/*
 * Declares one callback that receives a provider value and a tutorial part number.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

public interface IShowTutorial
{
    void showTutorialScreen( int provider, long tutorialPart );
}
