/*
 * Stand-in for SAL, the observatory's messaging layer, which can't be had here.
 */
package org.galvirio.sal;

/**
 * Stand-in: base type of the telemetry a SAL component publishes.
 */
public abstract class SALTelemetry {
}
