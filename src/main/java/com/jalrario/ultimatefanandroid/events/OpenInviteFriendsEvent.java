/*
 * No payload; instances differ only by identity, not content.
 */
package com.jalrario.ultimatefanandroid.events;

public class OpenInviteFriendsEvent {

}
