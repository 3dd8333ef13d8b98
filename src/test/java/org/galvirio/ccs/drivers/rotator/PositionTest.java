/*
 * Checks Position.isSignificantlyDifferent: a null counts as different, and otherwise only a
 * difference above TOLERANCE in some field does.
 */
package org.galvirio.ccs.drivers.rotator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests of the rule that decides when a new PositionEvent is due.
 */
public class PositionTest {

    @Test
    public void significantDifferenceIsBeyondTheTolerance() {
        Position position = new Position(10, 9, 1);
        assertTrue(position.isSignificantlyDifferent(null));
        assertFalse(position.isSignificantlyDifferent(new Position(10, 9, 1)));
        // Half the tolerance in position stays within it, while twice the tolerance in error goes
        // beyond it.
        assertFalse(position.isSignificantlyDifferent(new Position(10, 9 + Position.TOLERANCE / 2, 1)));
        assertTrue(position.isSignificantlyDifferent(new Position(10, 9, 1 + 2 * Position.TOLERANCE)));
    }
}
