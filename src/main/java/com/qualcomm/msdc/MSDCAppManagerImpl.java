/*
 * Simulates the MSDC app manager from a parsed configuration file: one lazily created instance
 * hands out the controller and model objects, and NotifyTimer objects carry action codes that
 * setupNotification handles. initializeMSDC parses the configuration before it schedules the first
 * notification, so intervals and counters are set when the timers fire. setupNotification checks
 * the streaming service state in the model for each action, updates it, sends the matching event
 * through the dispatcher and often schedules the next notification. updateFDModel and
 * updateStreamingModel rebuild service lists and group info for a time key, and static counters
 * keep handles stable per service id.
 */
package com.qualcomm.msdc;

import android.util.Log;

import com.qualcomm.ltebc.aidl.FileInfo;
import com.qualcomm.ltebc.aidl.GroupInfo;
import com.qualcomm.ltebc.aidl.GroupItem;
import com.qualcomm.ltebc.aidl.ServiceInfo;
import com.qualcomm.msdc.comm.MSDCRequestQueue;
import com.qualcomm.msdc.controller.IMSDCAppManagerEventListener;
import com.qualcomm.msdc.controller.IMSDCFileDeliveryController;
import com.qualcomm.msdc.controller.IMSDCNetworkController;
import com.qualcomm.msdc.controller.IMSDCStreamingController;
import com.qualcomm.msdc.controller.MSDCControllerEventDispatcher;
import com.qualcomm.msdc.controller.MSDCFileDeliveryController;
import com.qualcomm.msdc.controller.MSDCNetworkController;
import com.qualcomm.msdc.controller.MSDCStreamingController;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.model.IMSDCNetworkModel;
import com.qualcomm.msdc.model.IMSDCStreamingModel;
import com.qualcomm.msdc.model.MSDCFileDeliveryModelImpl;
import com.qualcomm.msdc.model.MSDCNetworkModelImpl;
import com.qualcomm.msdc.model.MSDCStreamingModelImpl;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDService;
import com.qualcomm.msdc.object.FDServiceState;
import com.qualcomm.msdc.object.FileDeliveryInitParams;
import com.qualcomm.msdc.object.MSDCAppManagerInitParams;
import com.qualcomm.msdc.object.StreamingInitParams;
import com.qualcomm.msdc.object.StreamingService;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Stub implementation of the MSDC app manager API.
 *
 * Services, groups and notifications are driven by timers configured
 * through the stub configuration file.
 */
public class MSDCAppManagerImpl implements IMSDCAppManager {

    private static final String TAG = "MSDC_API_STUB";

    /**
     * Shared instance created on the first call to getAppManagerImpInstance; the constructor is
     * protected, so other code reaches the manager through that method.
     */
    protected static MSDCAppManagerImpl sMsdcManager;
    /**
     * Every UI event raised in setupNotification goes out through this dispatcher to the listeners
     * registered with addMSDCEventListener.
     */
    private MSDCControllerEventDispatcher sMsdcEventSender = new MSDCControllerEventDispatcher();
    private MSDCRequestQueue _msdcRequestQueue = new MSDCRequestQueue();

    /**
     * Filled by initializeStub; setupNotification and the model updates read theConfig from it,
     * and the stall and coverage counters in theConfig are decremented in place as notifications
     * run.
     */
    public ConfigParser		   stubConfig = new ConfigParser();
    
    /**
     * Delay given to each MPD_UPDATED timer; it stays 0 until initializeStub copies it from a
     * successfully parsed configuration.
     */
    private int mpdUpdateInterval=0;
    public int serviceStartedInterval=0;

    /**
     * Latest timer handles, kept so cancelAllTimers and terminateMSDC can cancel them; each new
     * MPD timer overwrites mpdUpdateTimer, so only the most recent one can be reached through this
     * field.
     */
    public NotifyTimer mpdUpdateTimer;
    public NotifyTimer serviceStartedTimer;
    public NotifyTimer serviceStalledTimer;
    public NotifyTimer outOfCoverageTimer;
    
    /**
     * Values carried as the id of BROADCAST_COVERAGE_NOTIFICATION_MSG; setupNotification
     * alternates between them to simulate losing and regaining coverage.
     */
    public static final int IN_COVERAGE=0;
    public static final int OUT_COVERAGE=1;
    
    /**
     * Static counter for new file delivery handles, starting at 1 and post-incremented only when a
     * configured service id has no handle in the model yet; it is never reset here, so handles
     * keep growing across updates.
     */
    private static int fdSrvHandle=1;
    /**
     * Static id counter for built files, starting at 1 and shared by every service.
     */
    private static int fileId=1;
    
    /**
     * Current group name per time key in seconds, the same key used for the update maps in the
     * configuration; a missing key gives the update methods a null current group name.
     */
    public static Map<Integer,String> fdCurrentGroupName = new HashMap<Integer,String>();
    public static Map<Integer,String> streamCurrentGroupName = new HashMap<Integer,String>();

    /**
     * Streaming counterpart of fdSrvHandle, counted separately, so a streaming handle and a file
     * delivery handle can have the same number.
     */
    private static int streamingSrvHandle=1;
    
    /**
     * Init params whose serviceClassNames list filters the configured services in
     * updateStreamingModel and updateFDModel; a null params object is treated the same as a null
     * list.
     */
    public StreamingInitParams streamingInitParams=null;
    public FileDeliveryInitParams fdInitParams=null;

	/**
	 * @return the previousserviceMapModel
	 */
	public Map<Integer, FDService> getPreviousserviceMapModel() {
		return previousserviceMapModel;
	}

	/**
	 * @param previousserviceMapModel the previousserviceMapModel to set
	 */
	public void setPreviousserviceMapModel(
			Map<Integer, FDService> previousserviceMapModel) {
		this.previousserviceMapModel = previousserviceMapModel;
	}

   private Map<Integer, FDService> previousserviceMapModel = null;


	/**
	 * @return the fdInitParams
	 */
	public FileDeliveryInitParams getFdInitParams() {
		return fdInitParams;
	}

	/**
	 * @param fdInitParams the fdInitParams to set
	 */
	public void setFdInitParams(FileDeliveryInitParams fdInitParams) {
		this.fdInitParams = fdInitParams;
	}

	/**
	 * @return the streamingInitParams
	 */
	public StreamingInitParams getStreamingInitParams() {
		return streamingInitParams;
	}

	/**
	 * @param streamingInitParams the streamingInitParams to set
	 */
	public void setStreamingInitParams(StreamingInitParams streamingInitParams) {
		this.streamingInitParams = streamingInitParams;
	}

	private boolean streamingServiceDisconnected = false;
	private boolean fdServiceDisconnected = true;

	private List<Integer> previousModelRunningFdServices = null;

    /**
	 * @return the previousModelRunningFdServices
	 */
	public List<Integer> getPreviousModelRunningFdServices() {
		return previousModelRunningFdServices;
	}

	/**
	 * @param previousModelRunningFdServices the previousModelRunningFdServices to set
	 */
	public void setPreviousModelRunningFdServices(
			List<Integer> previousModelRunningFdServices) {
		this.previousModelRunningFdServices = previousModelRunningFdServices;
	}

	/**
	 * @return the streamingServiceDisconnected
	 */
	public boolean isStreamingServiceDisconnected() {
		return streamingServiceDisconnected;
	}

	/**
	 * @param streamingServiceDisconnected the streamingServiceDisconnected to set
	 */
	public void setStreamingServiceDisconnected(boolean streamingServiceDisconnected) {
		this.streamingServiceDisconnected = streamingServiceDisconnected;
	}

	/**
	 * @return the fdServiceDisconnected
	 */
	public boolean isFdServiceDisconnected() {
		return fdServiceDisconnected;
	}

	/**
	 * @param fdServiceDisconnected the fdServiceDisconnected to set
	 */
	public void setFdServiceDisconnected(boolean fdServiceDisconnected) {
		this.fdServiceDisconnected = fdServiceDisconnected;
	}

	private boolean rootServiceConnected=false;

		/**
		 * These two accessors synchronize on the instance, unlike the other flag accessors in this
		 * class.
		 */
		public  synchronized boolean isRootServiceConnected() {
			return rootServiceConnected;
		}

		public  synchronized void setRootServiceConnected(boolean rootServiceConnected) {
			this.rootServiceConnected = rootServiceConnected;
		}

	/**
	 * Captured once when the instance is built; the casts let this class call the implementation
	 * methods used below, such as updateServiceState and updateGroupInfoList.
	 */
	private MSDCStreamingModelImpl streamingServiceModel = (MSDCStreamingModelImpl) MSDCStreamingModelImpl.getInstance();
	private MSDCFileDeliveryModelImpl fdServiceModel = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl.getInstance();

    
    /**
     * Protected so callers get the shared instance from getAppManagerImpInstance instead of
     * building their own.
     */
    protected MSDCAppManagerImpl() {
        Log.i(TAG, "MSDCAppManager Constructor ");
    }
    
    // Reads the stub configuration file and takes the notification intervals from it
    private void initializeStub()
    {
    	 // Parse errors are printed and swallowed, so initializeMSDC still goes on and the
    	 // intervals keep their earlier values (0 on a first run).
    	 try {
    		 Log.i(TAG, "initializeStub Loading");
    		stubConfig.parseConfigFile();
    		 // Reached only after parseConfigFile returns normally; the MPD interval is copied
    		 // into a field because each MPD timer reads it.
    		 mpdUpdateInterval = stubConfig.theConfig.mpdUpdateInterval;
    		 serviceStartedInterval = stubConfig.theConfig.serviceStartedInterval;
    	} catch (XmlPullParserException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    

    /**
     * Each controller and model getter returns the getInstance result of the concrete class
     * instead of holding its own reference.
     */
    public IMSDCFileDeliveryController getFileDeliveryController() {
        MSDCLog.i("MSDCAppManager getFileDeliveryController()");
        return MSDCFileDeliveryController.getInstance();
    }

    public IMSDCStreamingController getStreamingController() {
        MSDCLog.i("MSDCAppManager getStreamingController()");
        return MSDCStreamingController.getInstance();
    }
    
    public IMSDCNetworkController getNetworkController() {
        MSDCLog.i("MSDCAppManager getNetworkController()");
        return MSDCNetworkController.getInstance();
    }

    public IMSDCStreamingModel getStreamingModel() {
        MSDCLog.i("MSDCAppManager getStreamingModel()");
        return MSDCStreamingModelImpl.getInstance();
    }

    public IMSDCFileDeliveryModel getFileDeliveryModel() {
    	MSDCLog.i("MSDCAppManager getStreamingModel()");
        return MSDCFileDeliveryModelImpl.getInstance();
    }

    public IMSDCNetworkModel getNetworkModel() {
        MSDCLog.i("MSDCAppManager getNetworkModel()");
        return MSDCNetworkModelImpl.getInstance();
    }
	
	/**
	 * The configuration is parsed before the ROOT_SERVICE_CONNECTED timer is created, so the
	 * confirmation is asynchronous: isMSDCInitialized stays false until that notification has been
	 * handled.
	 */
	public void initializeMSDC(MSDCAppManagerInitParams params)
    {
    	 Log.i(TAG, " initializeMSDC "  );
    	 
    	 initializeStub();
    	 if(params != null)
         {
             // A null params argument leaves the previously stored application params in place
             // instead of clearing them.
             MSDCInternalApplication.mSDCAppManagerInitParams = params;
         }
    	 
    	 // confirms the initialization to the UI through setupNotification
    	 new NotifyTimer(AppInternalConstants.ROOT_SERVICE_CONNECTED, 0, 1);
    
    }
	
	
    /**
     * Shutdown order: cancel the pending notification timers, terminate the three services, then
     * schedule ROOT_SERVICE_DISCONNECTED, whose handling clears isMSDCInitialized and sends the
     * terminate confirmation.
     */
    public void terminateMSDC() {
        MSDCLog.i("MSDCAppManager terminateMSDC() ");
        // With serviceId 0, the service-started timer is cancelled only if it was created for id
        // 0; the MPD and stalled timers are cancelled whatever their id.
        cancelAllTimers(0);
        if (outOfCoverageTimer != null) {
            Log.i(TAG, "Cancel out of coverage notification.");
            outOfCoverageTimer.t.cancel(); //Terminate the timer thread
        }
        MSDCFileDeliveryController.getInstance().terminateFileDeliveryService(null);
        MSDCStreamingController.getInstance().terminateStreamingService();
        MSDCNetworkController.getInstance().terminateNetworkService();
        // The confirmation is sent through a timer after the terminate calls have been issued,
        // with a delay of 200 ms.
        new NotifyTimer(AppInternalConstants.ROOT_SERVICE_DISCONNECTED,0,200L); 
    }

    /**
     * The listener is dereferenced for the log line, so a null listener throws a
     * NullPointerException before the dispatcher is called.
     */
    public void addMSDCEventListener(IMSDCAppManagerEventListener listener) {
        MSDCLog.i("MSDCAppManager addMSDCEventListener: " + listener.getClass().getCanonicalName());
        sMsdcEventSender.addMSDCEventListener(listener);
    }

    public void removeMSDCEventListener(IMSDCAppManagerEventListener listener) {
        MSDCLog.i("MSDCAppManager removeMSDCEventListener: " + listener.getClass().getCanonicalName());
        sMsdcEventSender.removeMSDCEventListener(listener);
    }
    
    /**
     * Reads the static flag that setupNotification sets on ROOT_SERVICE_CONNECTED and clears on
     * ROOT_SERVICE_DISCONNECTED.
     */
    public boolean isMSDCInitialized() {
        return MSDCInternalApplication.isMSDCInitialized;
    }

    public String getAPIVersion() {
        MSDCLog.i("MSDCAppManager getAPIVersion() : "
                + com.qualcomm.msdc.Version.VERSION);
        return com.qualcomm.msdc.Version.VERSION;
    }

    public MSDCRequestQueue getMsdcRequestQueue() {
        return _msdcRequestQueue;
    }
    
    public MSDCControllerEventDispatcher getsMsdcEventSender() {
        return sMsdcEventSender;
    }
    
    /**
     * Creates the instance on the first call and returns the same object afterwards;
     * setupNotification and the model updates also use it to reach the shared stubConfig.
     */
    public static MSDCAppManagerImpl getAppManagerImpInstance(){
    	MSDCLog.i("MSDCAppManagerImpl  getAppManagerImpInstance "  );

  		  if (sMsdcManager == null) {  
  			sMsdcManager = new MSDCAppManagerImpl();  
    	     	   }  
  		  return sMsdcManager;  
    	
    }
    
    /**
     * Timer fields are not cleared after cancelling, so a later call finds the same handles again.
     */
    public void cancelAllTimers(int serviceId)
    {
	 if (mpdUpdateTimer!=null){
         Log.i(TAG, "Cancel mpdUpdateNotification.");
         mpdUpdateTimer.t.cancel(); //Terminate the timer thread
     }
	 
	 if(serviceStartedTimer!=null){
         Log.i(TAG, "Cancel serviceStartedNotification.");
     
         // Only the started timer is matched by id, so a started notification pending for another
         // service keeps running.
         if(serviceStartedTimer._id == serviceId){
        	 serviceStartedTimer.t.cancel(); //Terminate the timer thread
         }
     }
     if (serviceStalledTimer!=null){
         Log.i(TAG, "Cancel serviceStalledNotification.");
         serviceStalledTimer.t.cancel(); //Terminate the timer thread
     }
     
    }

    /**
     * action selects the case below; id is a service handle for service and file events and a
     * coverage state for coverage events; key is treated as milliseconds and divided by 1000
     * before it is used as a seconds key, so 30000 looks up key 30.
     */
    public void setupNotification(int action,int id,int key)
    {

    	Log.i(TAG, "setupNotification action is "+action+" Service Id is "+id+" Time as Key = "+key/1000);
    	switch(action)
		{
			
		// SERVICE_STARTED is accepted after a start request or while stalled, so the same message
		// both confirms a start and ends a stall.
		case AppInternalConstants.SERVICE_STARTED_MSG:
		{
            Log.i(TAG, "SERVICE_STARTED_MSG");
            // Any other state drops the message without an event or a state change.
            if(!streamingServiceModel.getStreamingServiceState(id).equals(StreamingServiceState.STATE_SENT_START_SERVICE)
            		&&
            !streamingServiceModel.getStreamingServiceState(id).equals(StreamingServiceState.STATE_STALLED))
            {
              	Log.i(TAG,"SERVICE_STARTED_MSG Not sending to UI due to invalid state: "+id+" : "+streamingServiceModel.getStreamingServiceState(id));
              	break;
            }
            streamingServiceModel.updateServiceState(id, StreamingServiceState.STATE_STARTED);
            sMsdcEventSender.streamingServiceStarted(id);
            // Starting the service also starts the MPD update chain, which reschedules itself in
            // the MPD_UPDATED case.
            mpdUpdateTimer = new NotifyTimer(AppInternalConstants.MPD_UPDATED_MSG,id,mpdUpdateInterval);
        }
		break;
		
		// A stop is confirmed only after a stop request or while stalled; in any other state no
		// event is sent.
		case AppInternalConstants.SERVICE_STOPPED_MSG:
		{
              if(!streamingServiceModel.getStreamingServiceState(id).equals(StreamingServiceState.STATE_SENT_STOP_SERVICE)
               		&&
               	!streamingServiceModel.getStreamingServiceState(id).equals(StreamingServiceState.STATE_STALLED))
               {
               	Log.i(TAG,"SERVICE_STOPPED_MSG Not sending to UI due to invalid state for "+id+" : "+streamingServiceModel.getStreamingServiceState(id));
               	break;
                }
               streamingServiceModel.updateServiceState(id, StreamingServiceState.STATE_STOPPED);
               sMsdcEventSender.streamingServiceStopped(id);
		}
		break;
		
		// The stall simulation runs only while the service is starting or started: it marks the
		// service stalled, schedules its restart and, while the shared counter allows, schedules
		// the next stall.
		case AppInternalConstants.SERVICE_STALLED_MSG:
		{
              int serviceId = id;
              MSDCInternalApplication.makeToast("SERVICE_STALLED_MSG: serviceId "+ serviceId);

            if(!streamingServiceModel.getStreamingServiceState(serviceId).equals(StreamingServiceState.STATE_SENT_START_SERVICE)
            		&&
            !streamingServiceModel.getStreamingServiceState(serviceId).equals(StreamingServiceState.STATE_STARTED))
            {
            	// Breaking here also skips the counter decrement and the rescheduling below, so an
            	// invalid state ends the stall chain for this service.
            	MSDCLog.i("Not sending to UI due to invalid state: "+streamingServiceModel.getStreamingServiceState(serviceId));
            	break;
            }
            else{
            	streamingServiceModel.updateServiceState(serviceId, StreamingServiceState.STATE_STALLED);
                sMsdcEventSender.streamingServiceStalled(serviceId);
                
            }

            // the service is reported as started again once the stall duration is over
            new NotifyTimer(AppInternalConstants.SERVICE_STARTED_MSG,serviceId,
                      MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.serviceStalledDuration);

        	// The restart is scheduled after serviceStalledDuration and the next stall after
        	// duration plus serviceStalledInterval; with count 3, duration 5000 and interval
        	// 10000, a stall at t resumes at t+5000 and the next stall comes at t+15000, and the
        	// third stall brings the count to 0, so no fourth stall is scheduled.
        	MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.numberOfStalledNotifications--;
              if(MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.numberOfStalledNotifications>0){
            	  new NotifyTimer(AppInternalConstants.SERVICE_STALLED_MSG,serviceId,
            			  MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.serviceStalledDuration+  
            			MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.serviceStalledInterval);
              	}
        }
		break;
		
		// MPD updates are sent while started or stalled; the message in any other state breaks
		// before rescheduling, so a stopped service ends its MPD chain.
		case AppInternalConstants.MPD_UPDATED_MSG:
		{
            if(!streamingServiceModel.getStreamingServiceState(id).equals(StreamingServiceState.STATE_STARTED)
            		&&
            !streamingServiceModel.getStreamingServiceState(id).equals(StreamingServiceState.STATE_STALLED))
            {
              	Log.i(TAG,"MPD_UPDATED_MSG  Not sending to UI due to invalid state: "+id+" : "+streamingServiceModel.getStreamingServiceState(id));
              	break;
            }else {
            	sMsdcEventSender.mpdUpdated(id);
            }
                   
          // Each accepted update schedules the next one after mpdUpdateInterval and replaces the
          // stored timer handle.
          mpdUpdateTimer = new NotifyTimer(AppInternalConstants.MPD_UPDATED_MSG,id,mpdUpdateInterval);
          break;
		}
		
		case AppInternalConstants.STREAMING_SERVICE_UPDATES_AVAILABLE_MSG: //streaming model update, the time in seconds is the key into the configuration
		{
          // The seconds value selects the configured service list; a false result for a key
          // without an entry is ignored here.
          updateStreamingModel(key/1000);          
        break;
		}

		// notifies the UI that MSDC is initialized
		case AppInternalConstants.ROOT_SERVICE_CONNECTED:
        {
      	  // The flag is set before the confirmation is sent, so a listener that calls
      	  // isMSDCInitialized from the callback already sees true.
      	  MSDCInternalApplication.isMSDCInitialized = true;
          sMsdcEventSender.initializeMSDCConfirmation();
		}
		break;

		// notifies the UI that MSDC is terminated
		case AppInternalConstants.ROOT_SERVICE_DISCONNECTED:
		{
	    Log.i(TAG, "setupNotification action is ROOT_SERVICE_DISCONNECTED");
	    // Cleared before the confirmation, for the same reason as the connect case.
	    MSDCInternalApplication.isMSDCInitialized = false;
	    sMsdcEventSender.terminateMSDCConfirmation();
        }
        break;
		
		// id is the new coverage state; it is stored in the network model and reported before the
		// next transition is scheduled.
		case AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG:
			{
              int outOfCoverageState = id;
              MSDCNetworkModelImpl.getInstance().setBroastCastState(outOfCoverageState);
              Log.i(TAG, " outOfCoverageState "+outOfCoverageState );
              // Any value other than IN_COVERAGE is labelled OUT in the toast, but only
              // IN_COVERAGE and OUT_COVERAGE schedule a follow-up.
              MSDCInternalApplication.makeToast("BROADCAST_COVERAGE_NOTIFICATION_MSG "+(outOfCoverageState==IN_COVERAGE?"IN":"OUT"));
              sMsdcEventSender.broadcastCoverageNotification(outOfCoverageState);
              
              if(outOfCoverageState == IN_COVERAGE)
              {

            	  // Each return to coverage uses up one count; starting from OUT with a count of
            	  // 2, the sequence is OUT, IN (count 1, next OUT after outOfCoverageInterval),
            	  // OUT, IN (count 0), and then it stops.
            	  MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications--;
            	  
           if(MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications>0){
              new NotifyTimer(AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG,OUT_COVERAGE,
              MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.outOfCoverageInterval);
           }
            	
              }

                else if(outOfCoverageState == OUT_COVERAGE)
              {
                  // Going out of coverage schedules the return after outOfCoverageDuration, but
                  // only while the count is still positive.
                  if(MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications>0)
            	  new NotifyTimer(AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG,IN_COVERAGE,
            	MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.outOfCoverageDuration);
              }
	}
		break;
        
        case AppInternalConstants.FILE_AVAILABLE_MSG:
        {
      	// id is a file delivery handle; a handle missing from the model gives null, and then no
      	// file is announced.
      	String serviceIdStr = getAppManagerImpInstance().getFDServiceIdString(id);
		Log.d(TAG, "FILE_AVAILABLE_MSG " );
		if(serviceIdStr != null)
		{
	      	Log.d(TAG, "FILE_AVAILABLE_MSG serviceIdStr " + serviceIdStr);
	      	
	      	if(getAppManagerImpInstance() != null && getAppManagerImpInstance().stubConfig != null
                && getAppManagerImpInstance().stubConfig.theConfig != null
                && getAppManagerImpInstance().stubConfig.theConfig.fdFileAvailableInterval != null
                ){
		      	// The interval is looked up by service id string in seconds and unboxed into an
		      	// int.
		      	int fileAvailableInterval = (getAppManagerImpInstance().stubConfig.theConfig.fdFileAvailableInterval.get(serviceIdStr));
		      	Log.d(TAG, "FILE_AVAILABLE_MSG fileAvailableInterval " + fileAvailableInterval);
				// the elapsed time gives the index of the file to announce
				int currentIndex = key / (fileAvailableInterval * 1000);
				// The elapsed time counts whole intervals, and the pre-decrement makes the list
				// index zero-based: with interval 10 and key 30000, 30000 / 10000 = 3, so index 2
				// selects the third configured file.
				FDFile fdObj = buildFileInfo(id, --currentIndex);
				if(fdObj != null)
				{
				// The file is added to the model before the event goes out, so a listener that
				// queries the model from the callback finds it.
				fdServiceModel.addFileForFileDeliveryService(id, fdObj);
				sMsdcEventSender.fileAvailable(id, fdObj);
				}
	      	}
		}
                   
          break;
		
        }
        case AppInternalConstants.FD_SERVICE_UPDATES_AVAILALE_MSG: //FD model update, the time in seconds is the key into the configuration
        {
    		// Same seconds-key conversion as the streaming update case.
    		updateFDModel(key/1000);
    		break;
        }
		
	}

    	}

    /**
     * Rebuilds the file delivery service map and group info from the configured list for this key;
     * it returns false and leaves the model untouched when the key has no entry.
     */
    private boolean updateFDModel(int key)
    {
    	Log.i(TAG, "updateFDModel" );
		Map<Integer,FDService> fdServiceMap =  new HashMap<Integer,FDService>();
		List<ConfigParser.StubConfig.configService> cfgServiceList = stubConfig.theConfig.fdUpdateMap.get(key);
		
		if(cfgServiceList == null)
				return false;
		GroupInfo groupInfoTobeSet = new GroupInfo();
		//Add current group
		GroupItem cGroup = new GroupItem();
		Log.i(TAG, "updateFDModel fdCurrentGroupName :" + fdCurrentGroupName.get(key));
		
		cGroup.setGroupName(fdCurrentGroupName.get(key));
		
		List<GroupItem> groupList = new ArrayList<GroupItem>();
		Map<String,GroupItem> mapGroupItems = new HashMap<String,GroupItem>();
		
		
		FileDeliveryInitParams fdMSDCInitParams = getAppManagerImpInstance().getFdInitParams();
		List<String> msdcInitParamList = null;
		
		if(fdMSDCInitParams != null)
		{
			msdcInitParamList = fdMSDCInitParams.serviceClassNames;
		}
		
		if(msdcInitParamList ==  null)
			Log.i(TAG, "updateFDModel msdcUIServiceClassNames is NULL" );
		else 
			Log.i(TAG, "updateFDModel msdcUIServiceClassNames is " + msdcInitParamList);
		// Class-name filter, traced case by case: with a null init list only services without a
		// class name are kept; with an empty list, services with a null or empty name are kept;
		// with a non-empty list, null-named services are skipped, empty names are kept and other
		// names must be in the list.
		for(ConfigParser.StubConfig.configService cSrv:cfgServiceList)
		{
			if(cSrv.serviceClassName == null)
				Log.i(TAG, "updateFDModel  srv.serviceClassName is NULL" );
			
			if(cSrv.serviceClassName == null && (msdcInitParamList != null && !msdcInitParamList.isEmpty()))
				continue;
			
			if(msdcInitParamList ==  null)
				Log.i(TAG, "updateFDModel  msdcUIServiceClassNames is NULL" );
			
			if(msdcInitParamList ==  null && cSrv.serviceClassName != null)
				continue;
			if(cSrv.serviceClassName != null && cSrv.serviceClassName.length() > 0 && msdcInitParamList!=null)
			{
				if (!msdcInitParamList.contains(cSrv.serviceClassName)) {
					Log.i("STUB ", " updateFDModel service class name not found :"+cSrv.serviceClassName+":"+cSrv.serviceClassName.length());
					continue;
				}
			}


		// Every kept service gets availability 0, an empty class string and language EN; only the
		// service id comes from the configuration.
		ServiceInfo sInfo = new ServiceInfo();
		sInfo.serviceAvailability = 0;
		sInfo.serviceClass = "";
		sInfo.serviceId = cSrv.serviceId;
   		sInfo.serviceLanguage = "EN";
   		boolean foundIt = false;
   		//Reuse the handle of a service that is already in the model
   		Map<Integer,FDService> serviceMapModel = fdServiceModel.getFileDeliveryServiceList();
   		
			// A service id already in the model keeps its handle: if "a" and "b" hold 1 and 2 and
			// the update lists "b" and "c" with the counter at 3, "b" keeps 2 and "c" gets 3.
			for(Map.Entry<Integer, FDService> serviceMap : serviceMapModel.entrySet()){
				  Integer serviceHandle = serviceMap.getKey();
				  FDService fdService = serviceMap.getValue();
				  if(fdService.getServiceInfo().serviceId.equals(cSrv.serviceId))
				  {
					sInfo.serviceHandle = serviceHandle;
					foundIt=true;
					break;
				  }
			 }
		//serviceHandle is auto generated
		if(!foundIt){
		sInfo.serviceHandle = fdSrvHandle++;	
		}
		
		//Add the service to the current group or to the group items it belongs to
		for(int iVal=0;iVal<cSrv.fdGroupNameList.size();iVal++)
		{
			// A group name equal to this key's current group puts the handle in the current group;
			// any other name builds one GroupItem per name, and a name listed twice adds the
			// handle twice.
			String grpName = cSrv.fdGroupNameList.get(iVal);
			
			if(grpName.equals(fdCurrentGroupName.get(key)))
			{
				//add to current group
				cGroup.getServiceHandleList().add(sInfo.serviceHandle);
			}
			else
			{
				GroupItem groupItem = mapGroupItems.get(grpName);
				if(groupItem == null)
				{
					groupItem = new GroupItem();
					groupItem.setGroupName(grpName);
					groupItem.getServiceHandleList().add(sInfo.serviceHandle);
					mapGroupItems.put(grpName, groupItem);
				}
				else
				{
					groupItem.setGroupName(grpName);
					groupItem.getServiceHandleList().add(sInfo.serviceHandle);
				}
				
			}//end of else
		
		}//end of group names
		// Every kept service enters the new map stopped and with an empty file list; the map holds
		// only the services kept for this key.
		fdServiceMap.put(sInfo.serviceHandle, new FDService(sInfo, FDServiceState.STATE_STOPPED, new ArrayList<>()));
		}//end of for loop for configService(fdUpdateMap)
		
		groupInfoTobeSet.setCurrentGroup(cGroup);
		//list of group items
		for (Map.Entry<String, GroupItem> entry : mapGroupItems.entrySet())
		{
			GroupItem gI = entry.getValue();
			// The group items come from a HashMap, so their order in the list need not follow the
			// configuration order.
			groupList.add(gI);
		}
		
		//set group item list
		groupInfoTobeSet.setGroupItemList(groupList);
		
		
		// Group info is pushed to the model before the service map.
		fdServiceModel.updateGroupInfoList(groupInfoTobeSet);
		
		Log.i("Stub", " FD currentGroup "+groupInfoTobeSet.getCurrentGroup().getGroupName());
		Log.i("Stub", "FD groupList :");
		for(int vVal=0;vVal < groupInfoTobeSet.getGroupItemList().size();vVal++)
		{
			GroupItem one = groupInfoTobeSet.getGroupItemList().get(vVal);
			Log.i("Stub", " FD Group Item : "+vVal);
			Log.i("Stub", "FD group Name : "+one.getGroupName());
			for(int idVal=0;idVal < one.getServiceAreaIdList().size();idVal++)
			Log.i("Stub", " FD serviceAreaIdList : "+one.getServiceAreaIdList().get(idVal) );
			for(int idV=0;idV < one.getServiceHandleList().size();idV++)
				Log.i("Stub", " FD serviceHandleList : "+one.getServiceHandleList().get(idV) );
		
		}
		
		fdServiceModel.updateFileDeliveryServiceList(fdServiceMap);
		return true;
	
    }
	
	 /**
	  * Streaming counterpart of updateFDModel with a different class-name filter; it returns false
	  * when the key has no configured list.
	  */
	 private boolean updateStreamingModel(int key)
	    {
	    	Log.i(TAG, "updateStreamingModel" );
			Map<Integer,StreamingService> streamingServiceMap =  new HashMap<Integer,StreamingService>();
			List<ConfigParser.StubConfig.configService> cfgServiceList = stubConfig.theConfig.streamingUpdateMap.get(key);
			
			if(cfgServiceList == null)
					return false;
			GroupInfo groupInfoTobeSet = new GroupInfo();
			//Add current group
			GroupItem cGroup = new GroupItem();
			Log.i(TAG, "updateStreamingModel streamCurrentGroupName :" + streamCurrentGroupName.get(key));
			
			cGroup.setGroupName(streamCurrentGroupName.get(key));
			
			List<GroupItem> groupList = new ArrayList<GroupItem>();
			Map<String,GroupItem> mapGroupItems = new HashMap<String,GroupItem>();
			
			
			StreamingInitParams stMSDCInitParams = getAppManagerImpInstance().getStreamingInitParams();
			List<String> msdcInitParamList = null;
			
			if(stMSDCInitParams != null)
			{
				msdcInitParamList = stMSDCInitParams.serviceClassNames;
			}

			// Set once a service with no class name is met while the init list is null, and never
			// reset for the rest of the loop.
			boolean serviceClass_UI_Off_Stub_off = false;

			Log.i(TAG, "updateStreamingModel cfgServiceList size :" + cfgServiceList.size());

			if(msdcInitParamList ==  null)
				Log.i(TAG, "updateStreamingModel msdcUIServiceClassNames is NULL" );
			else
				Log.i(TAG, "updateStreamingModel msdcUIServiceClassNames is " + msdcInitParamList);


			for(ConfigParser.StubConfig.configService cSrv:cfgServiceList)
			{
				Log.i(TAG, "updateStreamingModel srv.serviceId  size :" + cSrv.serviceId);

				if(cSrv.serviceClassName == null)
                    Log.i(TAG, "updateStreamingModel  srv.serviceClassName is NULL" );

				// With a non-null init list, a non-empty class name not in that list skips only
				// this service.
				if(cSrv.serviceClassName != null && cSrv.serviceClassName.length() > 0 && msdcInitParamList!=null)
				{
					if (!msdcInitParamList.contains(cSrv.serviceClassName)) {
						Log.i("STUB ", " service class name not found ");
						continue;
					}
				}


				if(msdcInitParamList ==  null && cSrv.serviceClassName == null)
				{
					serviceClass_UI_Off_Stub_off = true;
				}

				// While the flag is false, a null init list or a null class name ends the whole
				// loop: with a list, the first null-named service stops processing; without one,
				// the first named service stops it unless a null-named service came before it.
				if((serviceClass_UI_Off_Stub_off==false && msdcInitParamList ==  null) ||
						(serviceClass_UI_Off_Stub_off==false &&  cSrv.serviceClassName == null))
				{
					break;
				}

			ServiceInfo sInfo = new ServiceInfo();
			// Unlike file delivery services, streaming services also carry the configured MPD URI.
			sInfo.mpdUri = cSrv.mpdUri;
			sInfo.serviceAvailability = 0;
			sInfo.serviceClass = "";
			sInfo.serviceId = cSrv.serviceId;
	   		sInfo.serviceLanguage = "EN";
	   		boolean foundIt = false;
	   		//Reuse the handle of a service that is already in the model
	   		Map<Integer,StreamingService> serviceMapModel = streamingServiceModel.getStreamingServiceList();
	   		
				for(Map.Entry<Integer, StreamingService> serviceMap : serviceMapModel.entrySet()){
					  Integer serviceHandle = serviceMap.getKey();
					  StreamingService streamingService = serviceMap.getValue();
					  if(streamingService.getServiceInfo().serviceId.equals(cSrv.serviceId))
					  {
						sInfo.serviceHandle = serviceHandle;
						foundIt=true;
						break;
					  }
				 }
			//serviceHandle is auto generated
			if(!foundIt){
			// Handles follow the same reuse rule as in updateFDModel, but come from the separate
			// streaming counter.
			sInfo.serviceHandle = streamingSrvHandle++;	
			}
			Log.d(TAG, "serviceId = " + sInfo.serviceId + " serviceHandle " + sInfo.serviceHandle);
			
			//Add the service to the current group or to the group items it belongs to
			for(int iVal=0;iVal<cSrv.streamGroupNameList.size();iVal++)
			{
				// Group handling is the same as in updateFDModel, using the streaming
				// current-group map.
				String grpName = cSrv.streamGroupNameList.get(iVal);
				
				if(grpName.equals(streamCurrentGroupName.get(key)))
				{
					//add to current group
					cGroup.getServiceHandleList().add(sInfo.serviceHandle);
				}
				else
				{
					GroupItem groupItem = mapGroupItems.get(grpName);
					if(groupItem == null)
					{
						groupItem = new GroupItem();
						groupItem.setGroupName(grpName);
						groupItem.getServiceHandleList().add(sInfo.serviceHandle);
						mapGroupItems.put(grpName, groupItem);
					}
					else
					{
						groupItem.setGroupName(grpName);
						groupItem.getServiceHandleList().add(sInfo.serviceHandle);
					}
					
				}//end of else
			
			}//end of group names
			// Kept services enter the new map stopped; setupNotification moves them on as start
			// and stop messages arrive.
			streamingServiceMap.put(sInfo.serviceHandle, new StreamingService(sInfo, StreamingServiceState.STATE_STOPPED));
			}//end of for loop for configService(streamingUpdateMap)
			
			groupInfoTobeSet.setCurrentGroup(cGroup);
			//list of group items
			for (Map.Entry<String, GroupItem> entry : mapGroupItems.entrySet())
			{
				// Group items are collected from a HashMap, so their list order is not fixed by
				// the configuration.
				GroupItem gI = entry.getValue();
				Log.i(TAG, "updateStreamingModel GroupItem  :" + gI.getGroupName());
				groupList.add(gI);
			}
			
			//set group item list
			groupInfoTobeSet.setGroupItemList(groupList);
			
			
			streamingServiceModel.updateGroupInfoList(groupInfoTobeSet);
			
			Log.i("Stub", " currentGroup "+groupInfoTobeSet.getCurrentGroup().getGroupName());
			Log.i("Stub", "groupList :");
			for(int vVal=0;vVal < groupInfoTobeSet.getGroupItemList().size();vVal++)
			{
				GroupItem one = groupInfoTobeSet.getGroupItemList().get(vVal);
				Log.i("Stub", " Group Item : "+vVal);
				Log.i("Stub", "group Name : "+one.getGroupName());
				for(int idVal=0;idVal < one.getServiceAreaIdList().size();idVal++)
				Log.i("Stub", " serviceAreaIdList : "+one.getServiceAreaIdList().get(idVal) );
				for(int idV=0;idV < one.getServiceHandleList().size();idV++)
					Log.i("Stub", " serviceHandleList : "+one.getServiceHandleList().get(idV) );
			
			}
			
			// The service map is pushed after the group info, in the same order as in
			// updateFDModel.
			streamingServiceModel.updateStreamingServiceList(streamingServiceMap);
			return true;
		
	    }
	
	/**
	 * Maps a file delivery handle to the configured service id string through the model's current
	 * service list, and returns null when the handle is not there.
	 */
	public String getFDServiceIdString(int serviceHandle)
	{
		 Log.i("Stub", " getFDServiceIdString : ");
		 Map<Integer,FDService> currentFdServices = fdServiceModel.getFileDeliveryServiceList();
		 FDService fdService = currentFdServices.get(serviceHandle);
		 if(fdService != null)
		 {
			 return fdService.getServiceInfo().serviceId;
		 }
		 else
		 {
			 Log.i("Stub", " fdService is NULL : " );
			 return null;
		 }
		 
	}
	
	/**
	 * Builds a file entry for the handle: the service id selects the configured file name list,
	 * index picks the name, and the URI is that name with "./" in front, so "clip.mp4" gives
	 * "./clip.mp4"; a handle not in the model gives null.
	 */
	private FDFile buildFileInfo(int id, int index) {
		Log.d(TAG, "buildFileInfo : id = " + id + " index " + index);
		
		String serviceId = getFDServiceIdString(id);
		if(serviceId != null)
		{
			List<String> myFileList = stubConfig.theConfig.fdFileAvailable.get(serviceId);
			FileInfo fdinfo = new FileInfo();
			// The name is used both as the downloaded location and as the base of the URI.
			fdinfo.downloadedLocation = myFileList.get(index);
			fdinfo.uri = "./" + fdinfo.downloadedLocation;
		// fileId is static and increments for every file built, so announcing the same name twice
		// gives two ids.
		return new FDFile(fileId++, fdinfo, id);
		}
		else
		{
		 Log.i("Stub", " serviceId is NULL : " );
		 return	null;
		}
	}
	
	
}
