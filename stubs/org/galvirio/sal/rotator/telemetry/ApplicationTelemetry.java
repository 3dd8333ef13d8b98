/*
 * Stand-in for SAL's rotator telemetry, which can't be had here.
 */
package org.galvirio.sal.rotator.telemetry;

import org.galvirio.sal.SALTelemetry;

/**
 * Stand-in: the rotator's demand, position and error, in degrees.
 */
public class ApplicationTelemetry extends SALTelemetry {

    private final double demand;
    private final double position;
    private final double error;

    /**
     * Create a telemetry sample.
     */
    public ApplicationTelemetry(double demand, double position, double error) {
        this.demand = demand;
        this.position = position;
        this.error = error;
    }

    /**
     * The demanded position.
     */
    public double getDemand() {
        return demand;
    }

    /**
     * The actual position.
     */
    public double getPosition() {
        return position;
    }

    /**
     * The demand less the position.
     */
    public double getError() {
        return error;
    }
}
