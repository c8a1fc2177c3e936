/*
 * Five constants: a start-request state and a stop-request state beside stopped, started and
 * stalled.
 */
package com.qualcomm.msdc.object;

/**
 * State of a streaming service, including the states between a request and its notification.
 */
public enum StreamingServiceState {
    STATE_STOPPED,
    STATE_SENT_START_SERVICE,
    STATE_STARTED,
    STATE_STALLED,
    STATE_SENT_STOP_SERVICE
}
