package org.galvirio.ccs.drivers.rotator;

/**
 * Interface for receiveing position change events from the RotatorDriver.
 */
public interface PositionListener {
    /**
     * Called when there is a change of the position info from the rotator.
     */
    public void positionChanged(PositionEvent positionEvent);
}
