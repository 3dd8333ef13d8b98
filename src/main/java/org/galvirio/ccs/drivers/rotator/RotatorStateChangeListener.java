package org.galvirio.ccs.drivers.rotator;

/**
 * Interface for receiveing state change events from the RotatorDriver.
 */
public interface RotatorStateChangeListener {
    /**
     * Called when there is a change of the rotator state.
     */
    public void stateChanged(RotatorStateChangedEvent stateChangeEvent);
}
