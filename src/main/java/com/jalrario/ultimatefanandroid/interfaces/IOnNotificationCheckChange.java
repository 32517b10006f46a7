/*
 * Checks and toggles a fixture's alarm synchronously, driven by a check control.
 */
package com.jalrario.ultimatefanandroid.interfaces;

import com.jalrario.ultimatefanandroid.core.Domain.Fixture;

public interface IOnNotificationCheckChange {

    boolean isAlarmActiveFor(Fixture fixtureVM);

    void onCheckedChanged(Fixture fixturePrediction, boolean isChecked);
}
