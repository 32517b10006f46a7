/*
 * Event carrying an int document id, stored final and returned unchanged by getDocumentId.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenDocumentViewerEvent {

    private final int documentId;

    public OpenDocumentViewerEvent(int documentId) {
        this.documentId = documentId;
    }

    public int getDocumentId() {
        return documentId;
    }

}
