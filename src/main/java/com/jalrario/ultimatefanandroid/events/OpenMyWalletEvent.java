/*
 * Event with a modal flag and a from string. Only the two-argument constructor sets either one.
 * The other two constructors leave modal false and from null.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenMyWalletEvent {

    private final boolean modal;
    private String from;

    public OpenMyWalletEvent() {
        modal = false;
    }

    public OpenMyWalletEvent(boolean modal, String from) {
        this.modal = modal;
        this.from = from;
    }

    public OpenMyWalletEvent(int commentLayoutId) {
        modal = false;
    }

    public boolean isModal() {
        return modal;
    }

    public String getFrom( ) {
        return from;
    }
}
