/*
 * Six states a right-drawer item can be in; no behavior attached.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party;

public enum RightDrawerItemState {
    EMPTY,
    FULL,
    UPDATING,
    FAILED,
    ACTION_REQUIRED,
    VERSION_CHANGED
}
