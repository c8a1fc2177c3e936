package com.qualcomm.msdc;

/**
 * Values repeat across groups. BIND_STREAMING_SERVICE and msiParseError are both 1000, and the MSI
 * codes 1000 to 1009 overlap the command codes. A value therefore means something only together
 * with its group.
 */
public class AppInternalConstants {

        /* Streaming Service Has been connected and shall be registered */
        public static final int STREAMING_SERVICE_CONNECTED = 100;
        /* Streaming Service Has been disconnected and shall be unregistered */
        public static final int STREAMING_SERVICE_DISCONNECTED  = 101; 

        /* Streaming Service Has been connected and couldn't register */
        public static final int  STREAMING_SERVICE_REGISTER_FAILED = 102;
        
        
        /* FD Service Has been connected and shall be registered */
        public static final int FD_SERVICE_CONNECTED = 200;
        /* FD Service Has been disconnected and shall be unregistered */
        public static final int FD_SERVICE_DISCONNECTED  = 201; 
        /* FD Service Has been connected and couldn't register */
        public static final int  FD_SERVICE_REGISTER_FAILED = 202;
        
        
        /* Network Service Has been connected and shall be registered */
        public static final int NETWORK_SERVICE_CONNECTED = 300;
        /* Network Service Has been disconnected and shall be unregistered */
        public static final int NETWORK_SERVICE_DISCONNECTED  = 301; 
        /* Network Service Has been connected and couldn't register */
        public static final int  NETWORK_SERVICE_REGISTER_FAILED = 302;
        /* MSDC application root service connected */
        public static final int ROOT_SERVICE_CONNECTED = 303;
        /* MSDC application root service disconnected*/
        public static final int ROOT_SERVICE_DISCONNECTED = 304;


        /* MSDC related internal timers - Value in milliseconds */
        /* Timer used by any AIDL service for communication with the 
         * DR 
         */
        public static final long MSDC_COMMUNICATION_TIMER = 15000;
        /*
         * Timer used by DR for executing async tasks
         */
        public static final long MSDC_TASK_CHECK_INTERVAL = 200;
        /**
         * Package.toString() yields text that starts with "package ", not the bare package name.
         */
        public static final String appId = AppConstants.class.getPackage().toString();
        
        
        
        // Initialization Constants
        public static final int BIND_STREAMING_SERVICE=1000;
        public static final int BIND_FD_SERVICE=1001;      
        
        //Streaming Service Constants
        public static final int GET_STREAMING_SERVICES=1002;
        public static final int START_STREAMING_SERVICE=1003;
        public static final int SWITCH_STREAMING_SERVICE=1004;
        public static final int STOP_STREAMING_SERVICE=1005;
        
        //FD Service Constants     
        public static final int GET_FD_SERVICES=1006;
        public static final int START_FD_SERVICE=1007;
        public static final int STOP_FD_SERVICE=1008;
        public static final int DELETE_FD_FILE=1009;
        public static final int DELETE_ALL_FD_FILES=1010;
        
        //Cleanup
        public static final int UNBIND_STREAMING_SERVICE=1011;
        public static final int UNBIND_FD_SERVICE=1012;
        
        /**
         * Command values run from 1000 to 1020 without gaps, ending at ERROR_MSDC_MSG. A new
         * command must take 1021 to avoid a duplicate.
         */
        public static final int GET_CAPTURED_FILELIST=1013;
        //Network Service Constants
        public static final int BIND_NETWORK_SERVICE=1014;
        public static final int UNBIND_NETWORK_SERVICE=1015;
        public static final int ENABLE_SIGNAL_LEVEL_MONITORING=1016;
        public static final int DISABLE_SIGNAL_LEVEL_MONITORING=1017;  
        //Root Service Constants
        public static final int BIND_ROOT_SERVICE=1018;
        public static final int UNBIND_ROOT_SERVICE =1019;
        
        //MSDC related constants
        public static final int ERROR_MSDC_MSG=1020;

        // Msi parse error codes
        public static final int msiParseError = 1000; // INDICATES AN ERROR IN PARSING THE INCOMING XMLFILE
        public static final int msiClientNotRegError = 1001; //THE CLIENT IS NOT REGISTERED
        public static final int serviceInUseByAnotherApp =1002; //SERVICE ID VALID BUT USED BY OTHER APP
        public static final int radioConflict = 1003;//SPLIT OR SPLIT AND MERGE OF MORE THAN TWO SVCS
        public static final int bearerNotAvailable = 1004;//IF MBMS NOT AVAILABLE(NO COVERAGE OR IN UTRAN)
        public static final int concurrentServiceLimitError = 1005; //REACHED LIMIT OF CONCURRENT SVCS
        /**
         * 1006 is not assigned in this group.
         */
        public static final int serviceInvalid = 1007; //SERVICE ID IS NOT VALID
        public static final int endOfSession = 1008;//SERVICE HAS ENDED
        public static final int outOfService = 1009;
        public static final int networkStateChangeDetected = 70001; //Notification for network change

	/**
	 * Streaming messages use 1 to 10, file delivery 21 to 24, and network 25, 26 and 31. The
	 * values 5, 9, 11 to 20 and 28 to 30 are not assigned here.
	 */
	public static final int SERVICE_STARTED_MSG = 1;
	public static final int SERVICE_STOPPED_MSG = 2;
	public static final int SERVICE_STALLED_MSG = 3;
	public static final int MPD_UPDATED_MSG = 4;
	public static final int STREAMING_SERVICE_UPDATES_AVAILABLE_MSG = 6;
	public static final int STREAMING_MODEL_UPDATED_MSG = 7;
	public static final int STREAMING_ERROR_MSG = 8;
	public static final int BROADCAST_COVERAGE_NOTIFICATION_MSG = 10;
	
	public static final int FILE_AVAILABLE_MSG = 21;
	public static final int FD_ERROR_MSG = 22;
	public static final int FD_SERVICE_UPDATES_AVAILALE_MSG = 23;
        public static final int FD_MODEL_UPDATED = 24;
	
    public static final int NETWORK_BROADCAST_COVERAGE_NOTIFICATION = 25;
    public static final int NETWORK_SIGNAL_LEVEL_NOTIFICATION= 26;
	
    public static final int MSDC_INITIALIZE_CONFIRMATION = 27;
 
    public static final int NW_ERROR_MSG = 31;

	
	/**
	 * Upper bound on attempts to register.
	 */
	public static final int MAXIMUM_RETRY_TIMES_FOR_REGISTER = 3;

	/**
	 * The key string equals the constant's own name. Changing the value would stop it matching
	 * entries written under the old one.
	 */
	public static final String LAST_PLAYING_SERVICE_INDEX = "LAST_PLAYING_SERVICE_INDEX";

	
}
