/*
 * Stand-in for SAL, the observatory's messaging layer, which can't be had here.
 */
package org.galvirio.sal;

import java.time.Duration;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in: the response to an issued command. The stand-in's commands
 * complete when issued, so the return code is already known.
 */
public class SALCommandResponse {

    private final int rc;

    /**
     * Create a response with the given return code.
     */
    public SALCommandResponse(int rc) {
        this.rc = rc;
    }

    /**
     * Wait for the command to complete and return its return code: 303 when
     * complete, -302 when failed.
     */
    public int waitForCompletion(Duration timeout) throws SALException, TimeoutException {
        return rc;
    }
}
