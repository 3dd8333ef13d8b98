/*
 * Stand-in for SAL's rotator events, which can't be had here.
 */
package org.galvirio.sal.rotator.event;

import org.galvirio.sal.SALEvent;

/**
 * Stand-in: the rotator controller's state and substates, as the controller
 * numbers them.
 */
public class ControllerStateEvent extends SALEvent {

    private final int controllerState;
    private final int offlineSubstate;
    private final int enabledSubstate;
    private final int applicationStatus;

    /**
     * Create the event.
     */
    public ControllerStateEvent(int controllerState, int offlineSubstate, int enabledSubstate,
            int applicationStatus) {
        this.controllerState = controllerState;
        this.offlineSubstate = offlineSubstate;
        this.enabledSubstate = enabledSubstate;
        this.applicationStatus = applicationStatus;
    }

    /**
     * The controller's state: 0 STANDBY, 1 DISABLED, 2 ENABLED, 3 OFFLINE, 4 FAULT.
     */
    public int getControllerState() {
        return controllerState;
    }

    /**
     * The offline substate.
     */
    public int getOfflineSubstate() {
        return offlineSubstate;
    }

    /**
     * The enabled substate.
     */
    public int getEnabledSubstate() {
        return enabledSubstate;
    }

    /**
     * The application status.
     */
    public int getApplicationStatus() {
        return applicationStatus;
    }
}
