/*
 * Names the three message kinds each chat message subclass assigns to itself.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

public enum ChatMessageType {
    TEXT, POWERUP, SWAP
}
