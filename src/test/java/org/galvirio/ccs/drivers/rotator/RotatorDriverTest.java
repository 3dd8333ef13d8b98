/*
 * Exercises RotatorDriver against the SALRotator under stubs/, which starts in STANDBY, moves only
 * within 90 degrees either way and answers refused commands with -302. Listeners fill lists on the
 * driver's delivery thread, and the test thread polls them through waitFor because events arrive
 * asynchronously. Each test issues commands in the order the controller's states allow: start,
 * then enable, before stop, limits or a move.
 */
package org.galvirio.ccs.drivers.rotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.galvirio.ccs.drivers.commons.DriverException;
import org.galvirio.ccs.drivers.rotator.RotatorState.RotatorSummaryState;
import org.galvirio.sal.rotator.event.SummaryStateEvent.SummaryState;
import org.junit.After;
import org.junit.Test;

/**
 * Tests of RotatorDriver against the SAL stand-in under stubs/.
 */
public class RotatorDriverTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver and empty lists.
     */
    private final RotatorDriver driver = new RotatorDriver();
    /**
     * Listeners write these on the driver's delivery thread while the test thread reads them,
     * hence a concurrent list.
     */
    private final List<RotatorSummaryState> states = new CopyOnWriteArrayList<>();
    private final List<Position> positions = new CopyOnWriteArrayList<>();

    @After
    public void close() throws DriverException {
        // This also runs after a test has closed the driver itself, so a second close must not
        // throw.
        driver.close();
    }

    /** Polls the condition for up to five seconds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fifty polls of 100 ms make the five seconds, and the condition is checked once more
        // after the loop so the last sleep counts.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    private boolean isIn(RotatorSummaryState state) throws InterruptedException {
        // Guards against null, since no state may have been received yet.
        return waitFor(() -> driver.getRotatorState() != null && driver.getRotatorState().getSummaryState() == state);
    }

    private void enable() throws Exception {
        driver.start("Default");
        driver.enable();
    }

    @Test
    public void reportsStateAndHeartbeatUntilClosed() throws Exception {
        // A new driver should report STANDBY, both as RotatorState and as SAL's summary state, and
        // receive a heartbeat within the wait.
        assertTrue(isIn(RotatorSummaryState.STANDBY));
        assertTrue(waitFor(() -> driver.getSummaryState() == SummaryState.STANDBY));
        assertTrue(waitFor(() -> driver.getLastHeartbeat().getTime() > 0));
        driver.close();
        // Once the driver is closed, commands are expected to fail with DriverException.
        assertThrows(DriverException.class, () -> driver.start("Default"));
    }

    @Test
    public void closeEndsTheDriversThreads() throws Exception {
        List<Thread> delivery = new CopyOnWriteArrayList<>();
        driver.addStateChangeListener(e -> delivery.add(Thread.currentThread()));
        driver.start("Default");
        assertTrue(waitFor(() -> !delivery.isEmpty()));
        // Trailing digits are stripped from the delivery thread's name, so a name such as worker-7
        // gives the prefix worker-, which also matches its sibling threads.
        String pool = delivery.get(0).getName().replaceAll("\\d+$", "");
        driver.close();
        assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(pool))));
    }

    @Test
    public void stateCommandsReachTheListenerInOrder() throws Exception {
        driver.addStateChangeListener(e -> states.add(e.getRotatorState().getSummaryState()));
        enable();
        driver.disable();
        driver.standby();
        driver.exitControl();
        driver.enterControl();
        // start gives DISABLED, enable gives ENABLED, disable gives DISABLED, standby gives
        // STANDBY, exitControl gives OFFLINE and enterControl gives STANDBY again.
        List<RotatorSummaryState> expected = Arrays.asList(RotatorSummaryState.DISABLED, RotatorSummaryState.ENABLED,
                RotatorSummaryState.DISABLED, RotatorSummaryState.STANDBY, RotatorSummaryState.OFFLINE, RotatorSummaryState.STANDBY);
        // The STANDBY state of the creation may come first.
        waitFor(() -> states.size() >= 6 && states.subList(states.size() - 6, states.size()).equals(expected));
        // The wait's result is ignored so that this assertion shows the actual list on failure;
        // Math.max keeps subList valid when fewer than six states have arrived.
        assertEquals(expected, states.subList(Math.max(0, states.size() - 6), states.size()));
    }

    @Test
    public void moveEndsWithOnePositionEvent() throws Exception {
        enable();
        driver.addPositionListener(e -> positions.add(e.getPosition()));
        driver.move(12.5);
        // 12.5 is compared exactly, since the value is expected to reach the listener unchanged.
        assertTrue(waitFor(() -> !positions.isEmpty() && positions.get(positions.size() - 1).getPosition() == 12.5));
        assertEquals(12.5, driver.getPosition().getPosition(), 0);
        int events = positions.size();
        // Several 100 ms telemetry samples with the same position pass here, and none of them
        // should raise a new event.
        Thread.sleep(400);
        assertEquals(events, positions.size());
    }

    @Test
    public void stopAndLimitsNeedEnabledAndPositiveLimits() throws Exception {
        // The driver is still in STANDBY, so stop is refused and the controller's failed code -302
        // should appear in the message.
        DriverException refused = assertThrows(DriverException.class, driver::stop);
        assertTrue(refused.getMessage(), refused.getMessage().contains("rc=-302"));
        assertThrows(DriverException.class, () -> driver.configureVelocity(2));
        assertThrows(DriverException.class, () -> driver.configureAcceleration(1));
        enable();
        driver.stop();
        driver.configureVelocity(2);
        driver.configureAcceleration(1);
        // Limits must be above zero even when the driver is ENABLED.
        assertThrows(DriverException.class, () -> driver.configureVelocity(0));
        assertThrows(DriverException.class, () -> driver.configureAcceleration(-1));
    }

    @Test
    public void clearErrorAfterAMoveOutOfRange() throws Exception {
        enable();
        // 90.5 lies beyond the 90 degree range, so the move fails and also puts the controller in
        // FAULT; clearError then takes it back to STANDBY.
        assertThrows(DriverException.class, () -> driver.move(90.5));
        assertTrue(isIn(RotatorSummaryState.FAULT));
        driver.clearError();
        assertTrue(isIn(RotatorSummaryState.STANDBY));
    }

    @Test
    public void removedListenersReceiveNothingMore() throws Exception {
        RotatorStateChangeListener stateListener = e -> states.add(e.getRotatorState().getSummaryState());
        PositionListener positionListener = e -> positions.add(e.getPosition());
        driver.addStateChangeListener(stateListener);
        driver.addPositionListener(positionListener);
        driver.start("Default");
        // Both listeners must have received something before they are removed, so that an empty
        // list afterwards proves the removal worked.
        assertTrue(waitFor(() -> states.contains(RotatorSummaryState.DISABLED) && !positions.isEmpty()));
        driver.removeStateChangeListener(stateListener);
        driver.removePositionListener(positionListener);
        states.clear();
        positions.clear();
        List<Object> kept = new CopyOnWriteArrayList<>();
        driver.addStateChangeListener(kept::add);
        driver.addPositionListener(kept::add);
        driver.enable();
        driver.move(5);
        // Events are delivered in order, one at a time, so once the kept listener
        // has both the state change and the move, the removed ones had their chance.
        assertTrue(waitFor(() -> kept.size() >= 2 && kept.get(kept.size() - 1) instanceof PositionEvent
                && ((PositionEvent) kept.get(kept.size() - 1)).getPosition().getPosition() == 5));
        assertEquals(Arrays.asList(), states);
        assertEquals(Arrays.asList(), positions);
    }
}
