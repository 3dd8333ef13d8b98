package org.galvirio.ccs.drivers.rotator;

/**
 * This class represents the state of the rotator, as reported by its
 * controller. The constants of each enum keep the controller's numbering.
 */
public class RotatorState {

    /**
     * The state of the rotator's controller.
     */
    public enum RotatorSummaryState {
        /**
         * The order is the controller's numbering, 0 for STANDBY up to 4 for FAULT, so ordinal()
         * is that number; reordering or inserting constants changes it.
         */
        STANDBY, DISABLED, ENABLED, OFFLINE, FAULT
    }

    /**
     * The substate of the controller when OFFLINE.
     */
    public enum OfflineState {
        /**
         * Same rule as above: the order keeps the controller's numbering of the offline substates.
         */
        PUBLISH_ONLY, AVAILABLE
    }

    /**
     * The substate of the controller when ENABLED.
     */
    public enum EnabledState {
        /**
         * Same rule as above: the order keeps the controller's numbering of the enabled substates.
         */
        STATIONARY, MOVING_POINT_TO_POINT, SLEWING_OR_TRACKING, CONTROLLED_STOPPING, INITIALIZING, RELATIVE, CONSTANT_VELOCITY
    }

    /**
     * Nothing here checks that the substates fit the summary state, and any field may be null.
     */
    private final RotatorSummaryState summaryState;
    private final OfflineState offlineState;
    private final EnabledState enabledState;
    /**
     * Kept as the raw number the controller reports.
     */
    private final int applicationStatus;

    /**
     * Create a RotatorState with the given state, substates and application status.
     */
    public RotatorState(RotatorSummaryState summaryState, OfflineState offlineState, EnabledState enabledState, int applicationStatus) {
        this.summaryState = summaryState;
        this.offlineState = offlineState;
        this.enabledState = enabledState;
        this.applicationStatus = applicationStatus;
    }

    /**
     * The state of the rotator's controller.
     */
    public RotatorSummaryState getSummaryState() {
        return summaryState;
    }

    /**
     * The substate of the controller when OFFLINE.
     */
    public OfflineState getOfflineState() {
        return offlineState;
    }

    /**
     * The substate of the controller when ENABLED.
     */
    public EnabledState getEnabledState() {
        return enabledState;
    }

    /**
     * The application status of the controller.
     */
    public int getApplicationStatus() {
        return applicationStatus;
    }

    @Override
    public String toString() {
        return "RotatorState{summaryState=" + summaryState + ", offlineState=" + offlineState
                + ", enabledState=" + enabledState + ", applicationStatus=" + applicationStatus + '}';
    }
}
