package org.galvirio.ccs.drivers.rotator;

/**
 * This class represents a position change of the rotator.  It is delivered to
 * PositionListeners.
 */
public class PositionEvent {
    
    /**
     * Held by reference, not copied; the driver builds a fresh Position for each event it queues.
     */
    private final Position position;

    /**
     * Create a PositionEvent with the given state.  
     */
    public PositionEvent(Position position) {
        this.position = position;
    }

    /**
     * The current position of the rotator.
     */
    public Position getPosition() {
        return position;
    }
}
