/*
 * Stand-in for SAL's rotator events, which can't be had here.
 */
package org.galvirio.sal.rotator.event;

import org.galvirio.sal.SALEvent;

/**
 * Stand-in: the rotator's summary state, as SAL numbers it.
 */
public class SummaryStateEvent extends SALEvent {

    /**
     * SAL's summary states, numbered 1 to 5 in this order.
     */
    public enum SummaryState {
        DISABLED, ENABLED, FAULT, OFFLINE, STANDBY
    }

    private final int summaryState;

    /**
     * Create the event.
     * @param summaryState SAL's number of the summary state, 1 to 5.
     */
    public SummaryStateEvent(int summaryState) {
        this.summaryState = summaryState;
    }

    /**
     * SAL's number of the summary state, 1 to 5.
     */
    public int getSummaryState() {
        return summaryState;
    }
}
