/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that sets the rotator's demand.
 */
public class PositionSetCommand extends SALCommand {

    /**
     * Create the command.
     * @param position the demand in degrees.
     */
    public PositionSetCommand(double position) {
        super(position);
    }
}
