/*
 * Exposes only a date; ChatMessage returns its timestamp through it.
 */
package com.jalrario.ultimatefanandroid.core.Domain.chat;

import org.joda.time.DateTime;

public interface  ChatMessageLike  {
    DateTime getChatDate();
}
