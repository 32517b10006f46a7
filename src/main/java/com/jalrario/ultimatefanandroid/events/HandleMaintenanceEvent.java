/*
 * Event wrapping a single maintenance status value. The constructor takes it and the getter
 * returns it, and nothing else in the class changes it.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.Domain.utils.MaintenanceStatus;

public class HandleMaintenanceEvent {

    private MaintenanceStatus maintenanceStatus;

    public HandleMaintenanceEvent(MaintenanceStatus maintenanceStatus) {
        this.maintenanceStatus = maintenanceStatus;
    }

    public MaintenanceStatus getMaintenanceStatus() {
        return maintenanceStatus;
    }
}
