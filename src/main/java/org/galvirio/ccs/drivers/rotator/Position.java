package org.galvirio.ccs.drivers.rotator;

/**
 * This class represents the position of the rotator, as given by its
 * telemetry. All values are in degrees.
 */
public class Position {

    /**
     * The largest difference in degrees between two positions that is not
     * significant.
     */
    public static final double TOLERANCE = 0.001;

    /**
     * Immutable; error is stored as given, not recomputed from demand and position.
     */
    private final double demand;
    private final double position;
    private final double error;

    /**
     * Create a Position with the given demand, position and error.
     */
    public Position(double demand, double position, double error) {
        this.demand = demand;
        this.position = position;
        this.error = error;
    }

    /**
     * The demanded position of the rotator.
     */
    public double getDemand() {
        return demand;
    }

    /**
     * The actual position of the rotator.
     */
    public double getPosition() {
        return position;
    }

    /**
     * The position error of the rotator.
     */
    public double getError() {
        return error;
    }

    /**
     * Whether this position differs significantly from the given one: true if
     * the other is null, or if demand, position or error differ by more than
     * {@link #TOLERANCE}.
     */
    public boolean isSignificantlyDifferent(Position other) {
        // A null other always counts as different. The comparison is strict, so a difference of
        // exactly TOLERANCE is not significant, though floating-point rounding of the subtraction
        // can tip such a case either way.
        return other == null
                || Math.abs(demand - other.demand) > TOLERANCE
                || Math.abs(position - other.position) > TOLERANCE
                || Math.abs(error - other.error) > TOLERANCE;
    }

    @Override
    public String toString() {
        return "Position{demand=" + demand + ", position=" + position + ", error=" + error + '}';
    }
}
