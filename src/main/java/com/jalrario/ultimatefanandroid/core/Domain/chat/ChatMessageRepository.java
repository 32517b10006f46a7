/*
 * Declares an empty class with no fields or methods.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

public class ChatMessageRepository {

}
