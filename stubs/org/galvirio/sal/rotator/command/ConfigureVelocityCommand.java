/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that sets the rotator's velocity limit.
 */
public class ConfigureVelocityCommand extends SALCommand {

    /**
     * Create the command.
     * @param vLimit the limit in degrees per second, above zero.
     */
    public ConfigureVelocityCommand(double vLimit) {
        super(vLimit);
    }
}
