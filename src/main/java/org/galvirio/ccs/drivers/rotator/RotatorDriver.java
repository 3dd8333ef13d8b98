package org.galvirio.ccs.drivers.rotator;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.galvirio.ccs.drivers.commons.DriverException;
import org.galvirio.sal.SALCommand;
import org.galvirio.sal.SALCommandResponse;
import org.galvirio.sal.SALEvent;
import org.galvirio.sal.SALException;
import org.galvirio.sal.SALTelemetry;
import org.galvirio.sal.rotator.SALRotator;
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
 * The purpose of this class is to expose functionality provided by the rotator
 * through SAL.
 *
 */
public class RotatorDriver implements RotatorInterface, AutoCloseable {

    /**
     * One SAL manager is shared by the three background loops and by command execution. It is
     * closed last, in close().
     */
    private final SALRotator mgr = SALRotator.create();
    private static final Logger LOG = Logger.getLogger(RotatorDriver.class.getName());
    private final Future<Void> eventListener;
    private final Future<Object> telemetryListener;
    /**
     * Unbounded, so the listener threads never block or drop on offer. Only the single delivery
     * loop drains it, which keeps listener callbacks off the SAL threads.
     */
    private final BlockingDeque<Object> eventQueue = new LinkedBlockingDeque<>();
    private final Future<?> eventDelivery;
    /**
     * Copy-on-write lets listeners be added or removed while a delivery loop is iterating, without
     * a ConcurrentModificationException.
     */
    private final List<PositionListener> positionListeners = new CopyOnWriteArrayList<>();
    private final List<RotatorStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor;
    /**
     * Not final because the no-arg constructor sets it only after delegating. A caller-supplied
     * executor is never shut down by close().
     */
    private boolean ownsExecutor;

    /**
     * Written by the event loop, read by any caller; 0 until the first heartbeat.
     */
    private volatile long lastHeartbeat;
    private volatile SummaryStateEvent.SummaryState summaryState;
    private volatile RotatorState rotatorState;
    private volatile Position position;

    public RotatorDriver() {
        // The three loops below each run until interrupted, so the pool needs at least three
        // threads.
        this(Executors.newFixedThreadPool(4));
        ownsExecutor = true;
    }

    /**
     * A caller-supplied executor must have at least three free threads. Otherwise a later loop
     * never starts, because the earlier ones never finish.
     */
    public RotatorDriver(ExecutorService executor) {
        this.executor = executor;
        // Start a thread which listens to rotator events. These events help to 
        // track the state of the rotatator. RotatorState class keeps details of states as reported by the rotator.        
        eventListener = executor.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    SALEvent event = mgr.getNextEvent(Duration.ofMinutes(1));
                    LOG.log(Level.FINE, "Received {0}", event);
                    if (event == null) {
                        LOG.info("Still waiting for an event");
                        continue;
                    }
                    if (event instanceof HeartbeatEvent) {
                        lastHeartbeat = System.currentTimeMillis();
                    } else if (event instanceof SummaryStateEvent) {
                        SummaryStateEvent sse = (SummaryStateEvent) event;
                        // Incoming summary state is one-based, while the enum is indexed from 0.
                        // For example, 1 maps to the first constant, and 0 throws.
                        summaryState = convertEnum(sse.getSummaryState() - 1, SummaryStateEvent.SummaryState.class);
                    } else if (event instanceof ControllerStateEvent) {
                        ControllerStateEvent cse = (ControllerStateEvent) event;
                        rotatorState = new RotatorState(convertEnum(cse.getControllerState(), RotatorState.RotatorSummaryState.class),
                                convertEnum(cse.getOfflineSubstate(), RotatorState.OfflineState.class),
                                convertEnum(cse.getEnabledSubstate(), RotatorState.EnabledState.class),
                                cse.getApplicationStatus());
                        // Only controller state changes reach listeners. Heartbeat and summary
                        // state are exposed through the getters only.
                        eventQueue.offer(new RotatorStateChangedEvent(rotatorState));
                    } else {
                        LOG.log(Level.FINE, "Received unhandled {0}", event);
                    }
                } catch (InterruptedException x) {
                    // Restoring the flag ends the while loop; cancel(true) in close() causes this
                    // interrupt.
                    Thread.currentThread().interrupt();
                } catch (Throwable x) {
                    // Catching everything keeps the loop alive after a bad message, such as an
                    // out-of-range enum value from convertEnum.
                    LOG.log(Level.SEVERE, "Error ", x);
                }
            }
            return null;
        });
        // Start a thread which listens to rotatator telemetry events.
        telemetryListener = executor.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    SALTelemetry telemetry = mgr.getTelemetry(Duration.ofMinutes(1));
                    LOG.log(Level.FINE, "Received {0}", telemetry);
                    if (telemetry == null) {
                        LOG.info("Still waiting for telemetry");
                        continue;
                    }
                    if (telemetry instanceof ApplicationTelemetry) {
                        ApplicationTelemetry at = (ApplicationTelemetry) telemetry;
                        Position newPosition = new Position(at.getDemand(), at.getPosition(), at.getError());
                        // Samples that are not significantly different are dropped, so the cached
                        // position and listeners update only on meaningful moves.
                        if (newPosition.isSignificantlyDifferent(position)) {
                            position = newPosition;
                            eventQueue.offer(new PositionEvent(position));
                        }
                    } else {
                        LOG.log(Level.FINE, "Received unhandled {0}", telemetry);
                    }
                } catch (InterruptedException x) {
                    Thread.currentThread().interrupt();
                } catch (Throwable x) {
                    LOG.log(Level.SEVERE, "Error ", x);
                }
            }
            return null;
        });

        // A single thread delivers all events in queue order. A slow or blocking listener delays
        // every later position and state event.
        eventDelivery = executor.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Object event = eventQueue.take();
                    if (event instanceof PositionEvent) {
                        deliverPositionEvent((PositionEvent) event);
                    } else if (event instanceof RotatorStateChangedEvent) {
                        deliverStateChangedEvent((RotatorStateChangedEvent) event);
                    }
                } catch (InterruptedException x) {
                    Thread.currentThread().interrupt();
                } catch (Throwable x) {
                    LOG.log(Level.SEVERE, "Error ", x);
                }
            }
            return null;
        });

    }

    @Override
    public void close() throws DriverException {
        try {
            // Interrupting the loops before closing the manager stops them from polling a closed
            // manager.
            eventListener.cancel(true);
            telemetryListener.cancel(true);
            eventDelivery.cancel(true);
            if (ownsExecutor) {
                executor.shutdown();
            }
            mgr.close();
        } catch (SALException ex) {
            throw new DriverException("Error during close", ex);
        }
    }

    /**
     * Move to the given position. This method will first issue PositionSetCommand
     * and then MoveCommand. In between it will wait for PositionSetCommand to be completed 
     * successfully. 
     *
     * @param position position in degrees to move to
     * @throws DriverException if something goes wrong
     */
    @Override
    public void move(double position) throws DriverException, TimeoutException {
        // PositionSetCommand must complete successfully before MoveCommand is sent. Each waits up
        // to 60 s, so move can block for about 120 s.
        executeCommand(new PositionSetCommand(position));
        executeCommand(new MoveCommand(true), Duration.ofSeconds(60));
    }

    private void executeCommand(SALCommand command) throws TimeoutException, DriverException {
        executeCommand(command, Duration.ofSeconds(60));
    }
    
    /**
     * Enable rotator.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    public void enable() throws DriverException, TimeoutException {
        executeCommand(new EnableCommand());
    }
    
    /**
     * Disable rotator.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    public void disable() throws DriverException, TimeoutException {
        executeCommand(new DisableCommand());
    }
    
    /**
     * Standby rotator.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    public void standby() throws DriverException, TimeoutException {
        executeCommand(new StandbyCommand());
    }
    
    /**
     * Start rotator with given configuration name. 
     * @param config name of the configuration of the rotator.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    public void start(String config) throws DriverException, TimeoutException {
        executeCommand(new StartCommand(config));
    }
    
    /**
     * Enter into control mode.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    public void enterControl() throws DriverException, TimeoutException {
        executeCommand(new EnterControlCommand());
    }
    
    /**
     * Exit control mode.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    public void exitControl() throws DriverException, TimeoutException {
        executeCommand(new ExitControlCommand());
    }
    
    /**
     * Stop any motion of the rotator.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    @Override
    public void stop() throws DriverException, TimeoutException {
        executeCommand(new StopCommand(0));
    }
    
    /**
     * Configure acceleration limit.
     * @param aLimit acceleration limit.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    @Override
    public void configureAcceleration(double aLimit) throws DriverException, TimeoutException {
        executeCommand(new ConfigureAccelerationCommand(aLimit));
    }
    
    /**
     * Configure velocity limit.
     * @param vLimit in deg/s.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    @Override
    public void configureVelocity(double vLimit) throws DriverException, TimeoutException {
        executeCommand(new ConfigureVelocityCommand(vLimit));
    }
    
    /**
     * Reset rotator error.
     * @throws DriverException if command fails
     * @throws TimeoutException if no reply since 60 seconds.
     */
    @Override
    public void clearError() throws TimeoutException, DriverException {
        executeCommand(new ClearErrorCommand(false));
    }
    
    /**
     * Add given {@link RotatorStateChangeListener}. 
     * @param stateChangeListener lister to be added.
     */
    @Override
    public void addStateChangeListener(RotatorStateChangeListener stateChangeListener) {
        stateListeners.add(stateChangeListener);
    }
    
    /**
     * Remove given {@link RotatorStateChangeListener}. 
     * @param stateChangeListener lister to be removed.
     */
    @Override
    public void removeStateChangeListener(RotatorStateChangeListener stateChangeListener) {
        stateListeners.remove(stateChangeListener);
    }

    private void deliverStateChangedEvent(RotatorStateChangedEvent stateChangeEvent) {
        for (RotatorStateChangeListener l : stateListeners) {
            // Runs on the delivery thread. An exception here skips the remaining listeners for
            // this event and is logged by the delivery loop.
            l.stateChanged(stateChangeEvent);
        }
    }

    /**
     * Add given {@link PositionListener}. 
     * @param positionListener lister to be added.
     */    
    @Override
    public void addPositionListener(PositionListener positionListener) {
        positionListeners.add(positionListener);
    }

    /**
     * Remove given {@link PositionListener}. 
     * @param positionListener lister to be removed.
     */
    @Override
    public void removePositionListener(PositionListener positionListener) {
        positionListeners.remove(positionListener);
    }

    private void deliverPositionEvent(PositionEvent positionEvent) {
        for (PositionListener l : positionListeners) {
            // Runs on the delivery thread. An exception here skips the remaining listeners for
            // this event and is logged by the delivery loop.
            l.positionChanged(positionEvent);
        }
    }

    /**
     * Return date of the last received heartbeat, the epoch if no heartbeat received. 
     * @return date of last heartbeat
     */
    public Date getLastHeartbeat() {
        // A fresh Date on each call; the epoch until a heartbeat arrives.
        return new Date(lastHeartbeat);
    }

    /**
     * Return summary state of the rotator, null if never set.
     * @return summary state
     */
    public SummaryStateEvent.SummaryState getSummaryState() {
        return summaryState;
    }

    /**
     * Return rotator state, null if never set.
     * @return rotator state
     */
    public RotatorState getRotatorState() {
        return rotatorState;
    }
    
    /**
     * Return rotator position, null if never set.
     * @return rotator position
     */    
    public Position getPosition() {
        return position;
    }

    /**
     * Maps a raw value to the enum constant with that ordinal. For a three-constant enum, 0 to 2
     * are valid and 3 throws IllegalArgumentException.
     */
    private <T extends Enum> T convertEnum(int value, Class<T> enumClass) {
        T[] values = enumClass.getEnumConstants();
        if (value < 0 || value >= values.length) {
            throw new IllegalArgumentException("Invalid value " + value + " for enum " + enumClass);
        }
        return values[value];
    }

    private void executeCommand(SALCommand command, Duration timeout) throws TimeoutException, DriverException {
        try {
            // Blocks the calling thread until the command completes or the timeout expires.
            // Commands are not queued through the executor.
            SALCommandResponse response = mgr.issueCommand(command);
            int rc = response.waitForCompletion(timeout);
            // Any return code other than 303 is treated as failure.
            if (rc != 303) {
                throw new DriverException("Command failed rc=" + rc);
            }
        } catch (SALException ex) {
            throw new DriverException("Error during command execution: " + command, ex);
        }
    }

}
