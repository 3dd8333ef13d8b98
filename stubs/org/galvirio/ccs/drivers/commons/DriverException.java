/*
 * Stand-in for the driver-commons library's DriverException, which can't be had here.
 */
package org.galvirio.ccs.drivers.commons;

/**
 * Stand-in: the checked exception that a driver throws when it fails.
 */
public class DriverException extends Exception {

    /**
     * Create a DriverException with the given message.
     */
    public DriverException(String message) {
        super(message);
    }

    /**
     * Create a DriverException with the given message and cause.
     */
    public DriverException(String message, Throwable cause) {
        super(message, cause);
    }
}
