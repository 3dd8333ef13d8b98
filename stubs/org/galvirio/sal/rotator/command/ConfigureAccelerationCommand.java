/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that sets the rotator's acceleration limit.
 */
public class ConfigureAccelerationCommand extends SALCommand {

    /**
     * Create the command.
     * @param aLimit the limit in degrees per second^2, above zero.
     */
    public ConfigureAccelerationCommand(double aLimit) {
        super(aLimit);
    }
}
