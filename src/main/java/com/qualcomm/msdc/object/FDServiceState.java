/*
 * Two values only: a capture is either stopped or running.
 */
package com.qualcomm.msdc.object;

/**
 * Capture state of a file delivery service.
 */
public enum FDServiceState {
    STATE_STOPPED,
    STATE_RUNNING
}
