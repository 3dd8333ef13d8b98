/*
 * Stand-in for SAL, the observatory's messaging layer, which can't be had here.
 */
package org.galvirio.sal;

/**
 * Stand-in: thrown when SAL fails, for instance on a command after close.
 */
public class SALException extends Exception {

    /**
     * Create a SALException with the given message.
     */
    public SALException(String message) {
        super(message);
    }
}
