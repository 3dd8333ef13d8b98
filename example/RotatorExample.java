import org.galvirio.ccs.drivers.commons.DriverException;
import org.galvirio.ccs.drivers.rotator.RotatorDriver;

/**
 * Drives the rotator through a session: start, enable, set limits, move to each
 * position given in degrees as an argument, stop, and back to STANDBY, through
 * OFFLINE. Run against the SAL stand-in under stubs/:
 * {@code mvn -q compile && java -cp target/classes example/RotatorExample.java 10 -25.5 120}
 */
public class RotatorExample {

    /**
     * Commands are refused unless the rotator is in the state each one starts from, so the order
     * of start, enable and the limits matters.
     */
    public static void main(String[] args) throws Exception {
        RotatorDriver driver = new RotatorDriver();
        driver.addStateChangeListener(e -> System.out.println("State: " + e.getRotatorState()));
        driver.addPositionListener(e -> System.out.println("Position: " + e.getPosition()));
        driver.start("Default");
        driver.enable();
        // Both limits must be above zero and are refused unless the rotator is ENABLED, hence
        // after enable().
        driver.configureVelocity(3.5);
        driver.configureAcceleration(1.0);
        for (String arg : args) {
            try {
                // A non-numeric argument throws NumberFormatException, which is not caught here
                // and ends main.
                driver.move(Double.parseDouble(arg));
                Thread.sleep(300); // let the telemetry report the position
            } catch (DriverException x) {
                // A move out of the rotator's range faults it: clear the fault and go on.
                System.out.println("Move to " + arg + " refused: " + x.getMessage());
                // Clearing the fault leaves the rotator in STANDBY, so it must be started and
                // enabled again before the next move.
                driver.clearError();
                driver.start("Default");
                driver.enable();
            }
        }
        // Each command takes one step: stop while ENABLED, then down to STANDBY; exitControl and
        // enterControl pass through OFFLINE back to STANDBY.
        driver.stop();
        driver.disable();
        driver.standby();
        driver.exitControl();
        driver.enterControl();
        // Let the listeners catch up and the controller's heartbeat come in.
        Thread.sleep(1500);
        System.out.println("Summary state: " + driver.getSummaryState());
        System.out.println("Last heartbeat: " + driver.getLastHeartbeat());
        driver.close();
    }
}
