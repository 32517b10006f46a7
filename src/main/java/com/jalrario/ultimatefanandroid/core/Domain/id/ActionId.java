/*
 * Wraps an action's string id; toString gives back that raw string, and equality is decided by the
 * wrapped text alone.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

public class ActionId {

    private String mActionId;

    public ActionId(String actionId) {
        mActionId = actionId;
    }

    @Override
    public String toString() {
        return mActionId;
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof ActionId) {
            // For example, two separate ActionId("7") objects are equal.
            return mActionId.equals(((ActionId) object).mActionId);
        }

        return false;
    }
}
