package org.galvirio.ccs.drivers.rotator;

/**
 * This class represents a state change of the rotator.  It is delivered to
 * RotatorStateChangeListers.
 */
public class RotatorStateChangedEvent {
    
    private final RotatorState rotatorState;

    /**
     * Create a RotatorStateChangedEvent with the given state.  
     */
    public RotatorStateChangedEvent(RotatorState state) {
        this.rotatorState = state;
    }

    /**
     * The current state of the rotator.
     */
    public RotatorState getRotatorState() {
        return rotatorState;
    }
}
