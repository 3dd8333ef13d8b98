package org.galvirio.ccs.drivers.rotator;

import java.util.concurrent.TimeoutException;

import org.galvirio.ccs.drivers.commons.DriverException;

/**
 * Proposed interface for the rotator driver.
 */
public interface RotatorInterface {
    
    /**
     * Move the rotator to the given position.
     * @param position the position in degrees
     * @throws DriverException
     */
    public void move(double position) throws DriverException, TimeoutException;
    
    /**
     * Stop the rotator.
     * @throws DriverException
     */    
    public void stop() throws DriverException, TimeoutException;
    
    /**
     * Configure an acceleration limit.
     * @param aLimit the acceleration limit in degrees per second^2
     * @throws DriverException
     */
    public void configureAcceleration(double aLimit) throws DriverException, TimeoutException;
    
    /**
     * Configure a velocity limit.
     * @param vLimit the velocity limit in degrees per second.
     * @throws DriverException
     */
    public void configureVelocity(double vLimit) throws DriverException, TimeoutException;    
    
    /**
     * Attempt to clear the error condition of the rotator.
     * @throws DriverException
     */
    public void clearError() throws DriverException, TimeoutException;
    
    /**
     * Add the given listener for RotatorStateChangedEvents.
     */
    public void addStateChangeListener(RotatorStateChangeListener stateChangeListener);

    /**
     * Remove the given listener for RotatorStateChangedEvents.
     */    
    public void removeStateChangeListener(RotatorStateChangeListener stateChangeListener);
    
    /**
     * Add the given listener for PositionEvents.
     */
    public void addPositionListener(PositionListener positionListener);
    
    /**
     * Remove the given listener for PositionEvents.
     */
    public void removePositionListener(PositionListener positionListener);    
}
