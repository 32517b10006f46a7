/*
 * Looks up action types by id in a list given at construction, and reports a non-fatal error to
 * Crashlytics when no entry has the id.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.crashlytics.android.Crashlytics;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ActionType;

import java.util.List;

public class ActionTypeVM {

    private final List<ActionType> actionTypes;

    public ActionTypeVM(List<ActionType> actionTypes){
        this.actionTypes = actionTypes;
    }

    public ActionType getActionType(int id){
        for (int i = 0; i < actionTypes.size(); i++) {
            if (id == actionTypes.get(i).getId()) {
                return actionTypes.get(i);
            }
        }

        // This line runs only after every entry has been checked without a match, and callers then
        // get null and must handle it.
        Crashlytics.logException(new RuntimeException("Action type not found. Id: " + id));

        return null;
    }
}
