/*
 * Stand-in for SAL's rotator events, which can't be had here.
 */
package org.galvirio.sal.rotator.event;

import org.galvirio.sal.SALEvent;

/**
 * Stand-in: the rotator controller's heartbeat, once a second.
 */
public class HeartbeatEvent extends SALEvent {
}
