/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that clears the rotator's fault.
 */
public class ClearErrorCommand extends SALCommand {

    /**
     * Create the command.
     * @param repeat whether to repeat the clearing.
     */
    public ClearErrorCommand(boolean repeat) {
        super(repeat);
    }
}
