/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that stops the rotator where it is.
 */
public class StopCommand extends SALCommand {

    /**
     * Create the command.
     * @param stopType the kind of stop.
     */
    public StopCommand(int stopType) {
        super(stopType);
    }
}
