/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that takes the rotator from STANDBY to DISABLED.
 */
public class StartCommand extends SALCommand {

    /**
     * Create the command.
     * @param config name of the configuration.
     */
    public StartCommand(String config) {
        super(config);
    }
}
