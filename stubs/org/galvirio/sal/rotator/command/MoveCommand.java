/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that moves the rotator to its demand.
 */
public class MoveCommand extends SALCommand {

    /**
     * Create the command.
     * @param moveAndTrack whether to track once there.
     */
    public MoveCommand(boolean moveAndTrack) {
        super(moveAndTrack);
    }
}
