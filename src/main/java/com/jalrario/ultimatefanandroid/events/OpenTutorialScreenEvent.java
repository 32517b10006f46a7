/*
 * Event carrying an int tutorial id and a long match id, both final and set only in the
 * constructor.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenTutorialScreenEvent {

    private final int tutorialId;
    private final long optaMatchId;

    public OpenTutorialScreenEvent(int tutorialId, long optaMatchId) {
        this.tutorialId = tutorialId;
        this.optaMatchId = optaMatchId;
    }

    public int getTutorialId() {
        return tutorialId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }
}
