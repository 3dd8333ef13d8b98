/*
 * Stand-in for SAL's rotator commands, which can't be had here.
 */
package org.galvirio.sal.rotator.command;

import org.galvirio.sal.SALCommand;

/**
 * Stand-in: command that takes the rotator from OFFLINE to STANDBY.
 */
public class EnterControlCommand extends SALCommand {
}
