/*
 * Stand-in for SAL's rotator component: it plays the rotator's controller,
 * since neither SAL nor the rotator can be had here.
 */
package org.galvirio.sal.rotator;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.galvirio.sal.SALCommand;
import org.galvirio.sal.SALCommandResponse;
import org.galvirio.sal.SALEvent;
import org.galvirio.sal.SALException;
import org.galvirio.sal.SALTelemetry;
import org.galvirio.sal.rotator.command.ClearErrorCommand;
import org.galvirio.sal.rotator.command.ConfigureAccelerationCommand;
import org.galvirio.sal.rotator.command.ConfigureVelocityCommand;
import org.galvirio.sal.rotator.command.DisableCommand;
import org.galvirio.sal.rotator.command.EnableCommand;
import org.galvirio.sal.rotator.command.EnterControlCommand;
import org.galvirio.sal.rotator.command.ExitControlCommand;
import org.galvirio.sal.rotator.command.MoveCommand;
import org.galvirio.sal.rotator.command.PositionSetCommand;
import org.galvirio.sal.rotator.command.StandbyCommand;
import org.galvirio.sal.rotator.command.StartCommand;
import org.galvirio.sal.rotator.command.StopCommand;
import org.galvirio.sal.rotator.event.ControllerStateEvent;
import org.galvirio.sal.rotator.event.HeartbeatEvent;
import org.galvirio.sal.rotator.event.SummaryStateEvent;
import org.galvirio.sal.rotator.telemetry.ApplicationTelemetry;

/**
 * Stand-in: the rotator's controller as seen through SAL. It keeps the
 * controller's state, demand and position, answers commands, publishes state
 * events and a heartbeat, and samples telemetry every 100 ms.
 */
public class SALRotator {

    private static final int COMPLETE = 303;
    private static final int FAILED = -302;
    private static final double RANGE = 90;

    /** The controller's states, in the controller's numbering. */
    private enum State {
        STANDBY, DISABLED, ENABLED, OFFLINE, FAULT
    }

    private final BlockingQueue<SALEvent> events = new LinkedBlockingQueue<>();
    private volatile boolean closed;
    private State state;
    private double demand;
    private double position;

    private SALRotator() {
        publish(State.STANDBY);
    }

    /**
     * Connect to the rotator. It throws no checked exception, since
     * RotatorDriver calls it from a field initializer.
     */
    public static SALRotator create() {
        return new SALRotator();
    }

    /**
     * Return the next published event, a heartbeat when none comes within a
     * second (or the timeout, if shorter).
     */
    public SALEvent getNextEvent(Duration timeout) throws SALException, InterruptedException {
        SALEvent event = events.poll(Math.min(timeout.toMillis(), 1000), TimeUnit.MILLISECONDS);
        return event == null ? new HeartbeatEvent() : event;
    }

    /**
     * Wait 100 ms and return a sample of the demand, position and error.
     */
    public SALTelemetry getTelemetry(Duration timeout) throws SALException, InterruptedException {
        Thread.sleep(100);
        synchronized (this) {
            return new ApplicationTelemetry(demand, position, demand - position);
        }
    }

    /**
     * Issue the command; it completes at once, with 303 when the controller's
     * state allows it, else with -302.
     */
    public synchronized SALCommandResponse issueCommand(SALCommand command) throws SALException {
        if (closed) {
            throw new SALException("SALRotator is closed");
        }
        return new SALCommandResponse(execute(command) ? COMPLETE : FAILED);
    }

    /**
     * Disconnect from the rotator.
     */
    public void close() throws SALException {
        closed = true;
    }

    private boolean execute(SALCommand command) {
        if (command instanceof StartCommand) {
            return change(State.STANDBY, State.DISABLED);
        } else if (command instanceof EnableCommand) {
            return change(State.DISABLED, State.ENABLED);
        } else if (command instanceof DisableCommand) {
            return change(State.ENABLED, State.DISABLED);
        } else if (command instanceof StandbyCommand) {
            return change(State.DISABLED, State.STANDBY);
        } else if (command instanceof ExitControlCommand) {
            return change(State.STANDBY, State.OFFLINE);
        } else if (command instanceof EnterControlCommand) {
            return change(State.OFFLINE, State.STANDBY);
        } else if (command instanceof ClearErrorCommand) {
            return change(State.FAULT, State.STANDBY);
        } else if (state != State.ENABLED) {
            return false;
        } else if (command instanceof PositionSetCommand) {
            demand = (Double) command.getArgument();
            return true;
        } else if (command instanceof MoveCommand) {
            if (Math.abs(demand) > RANGE) {
                publish(State.FAULT);
                return false;
            }
            position = demand;
            return true;
        } else if (command instanceof StopCommand) {
            demand = position;
            return true;
        } else if (command instanceof ConfigureVelocityCommand || command instanceof ConfigureAccelerationCommand) {
            return (Double) command.getArgument() > 0;
        }
        return false;
    }

    private boolean change(State from, State to) {
        if (state != from) {
            return false;
        }
        publish(to);
        return true;
    }

    private void publish(State newState) {
        state = newState;
        events.add(new ControllerStateEvent(newState.ordinal(), 0, 0, 0));
        events.add(new SummaryStateEvent(SummaryStateEvent.SummaryState.valueOf(newState.name()).ordinal() + 1));
    }
}
