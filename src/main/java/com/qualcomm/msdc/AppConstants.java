/*
 * Declares public integer codes for MSDC, network, streaming and file delivery errors and
 * warnings, plus two coverage states. Most codes are grouped by leading digit: 1 for MSDC, 2 for
 * network, 3 for streaming and 4 for file delivery, though a few warnings break that pattern.
 * These are static final ints set from literals, so they are compile-time constants copied into
 * every class that uses them. Changing a value needs those classes recompiled.
 */
package com.qualcomm.msdc;

public class AppConstants {

//MSDC error and warning codes
    public static final int ERROR_MSDC_UNABLE_TO_INITIALIZE = 10000;
    public static final int ERROR_MSDC_SERVICE_UNAVAILABLE = 10001;
    public static final int ERROR_MSDC_VERSION_INCOMPATIBLE = 10002;
    public static final int ERROR_MSDC_UNKNOWN = 10003;
    public static final int ERROR_MSDC_UNABLE_TO_LOCATE_PROVISIONING = 10004;
    public static final int ERROR_MSDC_PROVISIONING_FILE_INCOMPATIBILITY = 10005;
    public static final int ERROR_MSDC_UNABLE_TO_PARSE_PROVISIONING_FILE = 10006;
    public static final int ERROR_MSDC_UNABLE_TO_ALLOCATE_MEMORY = 10007;
    public static final int ERROR_MSDC_UNABLE_TO_BIND_PORT = 10008;
    public static final int ERROR_MSDC_TIME_SYNC = 10009;
    public static final int ERROR_MSDC_MODEM_VERSION_INCOMPATIBLE = 10010;
    public static final int ERROR_MSDC_BOOTSTRAP_CONNECTION_FAIL = 10011;
    public static final int ERROR_MSDC_UNABLE_TO_PARSE_BOOTSTRAP = 10012;
    /**
     * MSDC-range warnings start at 15001, apart from the errors at 10000 and up.
     */
    public static final int WARNING_MSDC_NETWORK_CHANGE_DETECTED = 15001;
    /**
     * This MSDC warning sits in the 4xxxx range, so a range check alone would group it with the
     * file delivery codes.
     */
    public static final int WARNING_MSDC_REDUCED_FEATURE_SET = 45000;
    public static final int WARNING_FD_FREQUENCY_CONFLICT = 45001;
    public static final int WARNING_FD_STALLED = 15002;

//Network service error codes
    public static final int ERROR_NW_UNABLE_TO_INITIALIZE = 20000; 
    public static final int ERROR_NW_SERVICE_UNAVAILABLE = 20001;
    public static final int ERROR_NW_UNABLE_TO_ENABLE_SIGNAL_LEVEL = 20002;
    public static final int ERROR_NW_UNABLE_TO_DISABLE_SIGNAL_LEVEL = 20003;

//Streaming service error codes
    public static final int ERROR_S_UNABLE_TO_INITIALIZE = 30000;
    public static final int ERROR_S_SERVICE_UNAVAILABLE = 30001;
    public static final int ERROR_S_UNABLE_TO_START_SERVICE = 30002;
    public static final int ERROR_S_UNABLE_TO_STOP_SERVICE = 30003;
    public static final int ERROR_S_SERVICE_RESET = 30004;
    public static final int ERROR_S_FREQUENCY_CONFLICT = 30005;
    public static final int ERROR_S_CONCURRENT_SERVICE_LIMIT_REACHED = 30006;
    public static final int ERROR_S_SERVICE_CLASS_INITIALIZATION_FAILED = 30007;
    /**
     * Values here are not in declaration order and 30009 is unused, so match each constant by name
     * rather than assume a contiguous run.
     */
    public static final int ERROR_S_END_OF_SESSION=30010;

    public static final int ERROR_S_INVALID_SERVICE_ID = 30008;

// File delivery service error codes
    public static final int ERROR_FD_UNABLE_TO_INITIALIZE = 40000;
    public static final int ERROR_FD_SERVICE_UNAVAILABLE = 40001;

    public static final int ERROR_FD_UNABLE_TO_DELETE_FILE = 40002;
    public static final int ERROR_FD_UNABLE_TO_DELETE_ALL_FILES = 40003;
    public static final int ERROR_FD_SERVICE_ALREADY_USED_BY_ANOTHER_APP = 40004;
    public static final int ERROR_FD_INVALID_SERVICE_ID = 40005;
    public static final int ERROR_FD_SERVICE_RESET = 40006;
    public static final int ERROR_FD_SERVICE_CLASS_INITIALIZATION_FAILED = 40007;

    /**
     * These are coverage states, not error codes, and 0 and 1 lie outside every error range above.
     */
    public static final int IN_COVERAGE = 0;
    public static final int OUT_OF_COVERAGE = 1;
}
