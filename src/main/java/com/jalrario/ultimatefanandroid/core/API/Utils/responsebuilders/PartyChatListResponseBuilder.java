/*
 * Empty class with no fields, methods or superclass beyond Object.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders;

public class PartyChatListResponseBuilder {
}
