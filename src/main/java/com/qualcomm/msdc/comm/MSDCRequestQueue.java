/*
 * Queues requests from the app and runs them one at a time on a single background worker, which
 * holds the bound connections to the remote streaming, file delivery, network and root services.
 * Each request carries an action code plus a service id, file URI and periodicity. The worker
 * dispatches on the action code: it binds or unbinds services with retries, forwards start, stop,
 * delete and monitoring calls through the AIDL interfaces, updates the streaming, FD and network
 * models, and reports failures through the controller event dispatcher. The query methods run on
 * the caller's thread instead, but read the same worker's connection fields. They therefore return
 * null until a worker exists and the matching bind request has set its connection.
 */
package com.qualcomm.msdc.comm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.qualcomm.ltebc.aidl.DeleteFile;
import com.qualcomm.ltebc.aidl.DisableSignalLevelMonitoring;
import com.qualcomm.ltebc.aidl.EnableSignalLevelMonitoring;
import com.qualcomm.ltebc.aidl.FdServices;
import com.qualcomm.ltebc.aidl.FileInfo;
import com.qualcomm.ltebc.aidl.FileList;
import com.qualcomm.ltebc.aidl.GetCapturedFileList;
import com.qualcomm.ltebc.aidl.GetFileDeliveryServices;
import com.qualcomm.ltebc.aidl.GetRunningFdServices;
import com.qualcomm.ltebc.aidl.GetStreamingServices;
import com.qualcomm.ltebc.aidl.GroupInfo;
import com.qualcomm.ltebc.aidl.ILTEFileDeliveryService;
import com.qualcomm.ltebc.aidl.ILTENetworkService;
import com.qualcomm.ltebc.aidl.ILTERootService;
import com.qualcomm.ltebc.aidl.ILTEStreamingService;
import com.qualcomm.ltebc.aidl.RunningFdServiceInfo;
import com.qualcomm.ltebc.aidl.RunningFdServiceList;
import com.qualcomm.ltebc.aidl.ServiceInfo;
import com.qualcomm.ltebc.aidl.StartCapture;
import com.qualcomm.ltebc.aidl.StartStreamingService;
import com.qualcomm.ltebc.aidl.StopCapture;
import com.qualcomm.ltebc.aidl.StopStreamingService;
import com.qualcomm.ltebc.aidl.StreamingServices;
import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.MSDCApplication;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.controller.MSDCControllerEventDispatcher;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.model.MSDCFileDeliveryModelImpl;
import com.qualcomm.msdc.model.MSDCNetworkModelImpl;
import com.qualcomm.msdc.model.MSDCStreamingModelImpl;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDServiceState;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * This is the queue which holds the requests from the UI thread. Any requests from
 * the Controller are queued and dispatched by the AsyncTask.
 */
public class MSDCRequestQueue {
    /**
     * FIFO shared between add and the worker thread. Once the worker exists, add and the worker
     * both use this object's monitor to offer, wait, notify and poll.
     */
    private Queue<MSDCRequest> requestQueue = new LinkedList<MSDCRequest>();
    /**
     * The one worker. It stays null until the first successful add and is never reset in this
     * class. Its public fields are the only place the service connections are kept, which is why
     * every getter goes through it.
     */
    private CommunicateToMSDC requestAsyncTask = null;

    public Queue<MSDCRequest> getRequestQueue() {
        return requestQueue;
    }

    /**
     * The worker reads this field again on each pass of its loop, and add offers to and notifies
     * whichever queue the field holds at that moment.
     */
    public void setRequestQueue(Queue<MSDCRequest> requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Returns null if no worker has started or the streaming connection field is null, which is
     * the case before any bind and after an unbind. Otherwise it returns whatever remoteLTEService
     * holds at that moment.
     */
    public ILTEStreamingService getRemoteStreamingServiceConnection() {
       if ( requestAsyncTask == null || requestAsyncTask.rsStreamingConnection == null )
           return null;
       return requestAsyncTask.rsStreamingConnection.remoteLTEService;
    }

    /**
     * Same null rules as the streaming getter, applied to the FD connection and its
     * remoteFDService interface.
     */
    public ILTEFileDeliveryService getRemoteFdServiceConnection() {
        if(requestAsyncTask == null || requestAsyncTask.rsFDConnection== null)
            return null;
        return requestAsyncTask.rsFDConnection.remoteFDService;
    }

    /**
     * Unlike getRemoteFdServiceConnection, this returns the connection wrapper itself, not the
     * AIDL interface inside it.
     */
    public RemoteFDServiceConnection getRemoteFdService() {
        if(requestAsyncTask != null && requestAsyncTask.rsFDConnection != null)
            return requestAsyncTask.rsFDConnection;
        return null;
    }

    /**
     * Queries the remote streaming service synchronously on the calling thread without going
     * through the queue. The result is null when there is no connection or the service returns
     * null. Any Exception is caught, not only RemoteException.
     */
    public List<ServiceInfo> getStreamingServices() {
        MSDCLog.i("getStreamingServices");
        // The list is assigned before the logging and group-info steps. If a later step throws,
        // the catch block logs the error and the list already obtained is still returned. If
        // getServiceinfoList itself returns null, the size() log throws, and null is returned.
        List<ServiceInfo> streamingServiceMap = null;
    	try
    	{
    	    if(getRemoteStreamingServiceConnection() != null) {
    	    	// The request is tagged with the streaming app instance id kept in
    	    	// MSDCInternalApplication.
    	    	StreamingServices streamingServices = getRemoteStreamingServiceConnection().getStreamingServices(new GetStreamingServices(MSDCInternalApplication.sStreamingAppInstanceId));
    	    	if (streamingServices!= null) {
                    streamingServiceMap =  streamingServices.getServiceinfoList();
                    MSDCLog.i("streamingServiceMap size "+streamingServiceMap.size() );
                    GroupInfo groupInfo = streamingServices.getGroupInfo();
                    MSDCLog.i("getStreamingServices : Group Info :");
                    if (groupInfo != null) {
                        // Group info from the response is pushed into the streaming model
                        // singleton as a side effect, before the list is returned.
                        MSDCStreamingModelImpl streamingServiceModel = (MSDCStreamingModelImpl) MSDCStreamingModelImpl.getInstance();
                        streamingServiceModel.updateGroupInfoList(groupInfo);
                        MSDCLog.i("getStreamingServices : Group Info : name , size "+groupInfo.getCurrentGroup().getGroupName()+","+groupInfo.getGroupItemList().size());
                    } else {
                        MSDCLog.i("getStreamingServices : Group Info is NULL :");
                    }
    	    	}
    	    }
    	}
    	catch(Exception e)
    	{
    		MSDCLog.e("Unable to get Streaming service Map from MSDC "+ e.getLocalizedMessage());
    	}
    	return streamingServiceMap;
    }
    /**
     * Returns null when there is no FD connection or the service returns nothing, and a
     * RemoteException is logged and also yields null. Only RemoteException is caught here. Group
     * info, when present, is pushed into the FD model as a side effect.
     */
    public List<ServiceInfo> getFileDeliveryServices() {
        MSDCLog.i("getFDServices");
        List<ServiceInfo> fdServiceMap = null;
        try
        {
            if (getRemoteFdServiceConnection() != null) {
                FdServices fdServices = getRemoteFdServiceConnection().getFileDeliveryServices(new GetFileDeliveryServices(MSDCInternalApplication.sFdAppInstanceId));
                if (fdServices == null) return fdServiceMap;
                fdServiceMap = fdServices.getServiceinfoList();
                GroupInfo groupInfo = fdServices.getGroupInfo();
                MSDCLog.i("getFDServices : Group Info :");
                if (groupInfo != null) {
                    MSDCFileDeliveryModelImpl fdServiceModelImpl = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl.getInstance();
                    fdServiceModelImpl.updateGroupInfoList(groupInfo);
                    MSDCLog.i("getFDServices : Group Info : name , size "+groupInfo.getCurrentGroup().getGroupName()+","+groupInfo.getGroupItemList().size());
                } else {
                    MSDCLog.i("getFDServices : Group Info is NULL :");
                }
            }
            if(fdServiceMap != null)
                MSDCLog.i("FDserviceMap size "+fdServiceMap.size() );
        }
        catch(RemoteException e)
        {
            MSDCLog.e("Unable to get FD service Map from MSDC "+e.getStackTrace());
        }
        return fdServiceMap;
    }
    /**
     * Synchronous query for captured files, grouped in a map with Integer keys. Whatever map the
     * service returns, including null, is passed to the FD model's updateCapturedFileList before
     * being returned. Only RemoteException is caught, and it yields null.
     */
    public Map<Integer, List<FileInfo>> getCapturedFileList() {
        MSDCLog.i("getCapturedFileList");
        Map<Integer, List<FileInfo>> fileInfoMap = null;
        try
        {
            // The FD model is fetched before the connection check, so it is looked up even when no
            // remote call is made.
            MSDCFileDeliveryModelImpl  _fdServiceModelImpl = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl.getInstance();
            if (getRemoteFdServiceConnection() != null) {
                FileList fileInfoList = getRemoteFdServiceConnection().getCapturedFileList(new GetCapturedFileList(MSDCInternalApplication.sFdAppInstanceId));
                // A null FileList returns early, so the model is not updated and the caller gets
                // null.
                if(fileInfoList == null) {
                    MSDCLog.e(" fileInfoList is NULL ");
                    return fileInfoMap;
                }

                fileInfoMap = fileInfoList.getFileInfoMap();
                _fdServiceModelImpl.updateCapturedFileList(fileInfoMap);
            }
            if(fileInfoMap != null)
                MSDCLog.i("FDserviceMap size "+fileInfoMap.size() );
        }
        catch(RemoteException e)
        {
            MSDCLog.e("Unable to get Captured FD service List Map from MSDC "+e.getStackTrace());
        }
        return fileInfoMap;
    }
    /**
     * Same pattern as getCapturedFileList, for the running FD services: the returned map goes to
     * updateRunningFdServicesList, and a null response or a RemoteException yields null.
     */
    public Map<Integer, List<RunningFdServiceInfo>> getRunningFdServices() {
        MSDCLog.i("getRunningFdServices");
        Map<Integer, List<RunningFdServiceInfo>> runningFdServiceList = null;
        try
        {
            MSDCFileDeliveryModelImpl  _fdServiceModelImpl = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl.getInstance();
            if (getRemoteFdServiceConnection() != null) {
                RunningFdServiceList runningFdList = getRemoteFdServiceConnection().getRunningFdServices(new GetRunningFdServices(MSDCInternalApplication.sFdAppInstanceId));
                // A null response returns null without touching the model.
                if(runningFdList == null) {
                    MSDCLog.e(" runningFdList is NULL ");
                    return runningFdServiceList;
                }

                runningFdServiceList = runningFdList.getRunningFdServiceList();
                _fdServiceModelImpl.updateRunningFdServicesList(runningFdServiceList);
            }
            if(runningFdServiceList != null)
                MSDCLog.i("FDserviceMap size "+runningFdServiceList.size() );
        }
        catch(RemoteException e)
        {
            MSDCLog.e("Unable to get Running FD services List from MSDC "+e.getStackTrace());
        }
        return runningFdServiceList;
    }

    public void add(MSDCRequest req)
    {
		// This branch runs only while no worker exists. The first request is offered before the
		// task starts, so the worker finds it without waiting. The worker loop never returns, so
		// this one task serves every later request. It runs on the thread pool, so it does not
		// hold up the app's tasks on the default serial executor.
		if(requestAsyncTask == null){
			if(!requestQueue.offer(req)){
				MSDCLog.i("Adding request "+req.getAction()+" to the queue failed");
			} else {
				// The task is created only after a successful offer, so a failed first request
				// leaves requestAsyncTask null and the next add tries again.
				requestAsyncTask = new CommunicateToMSDC();
				requestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else {
			// Offer and notify run inside the queue's monitor. notify without holding that monitor
			// throws IllegalMonitorStateException. Holding it here also wakes the worker if it is
			// parked in requestQueue.wait(). While the worker is handling a request it holds this
			// monitor, so this call blocks until that request finishes.
			synchronized(requestQueue){
				if(!requestQueue.offer(req)){
					MSDCLog.i("Adding request "+req.getAction()+" to the queue failed");
				} else {
					requestQueue.notify();
				}
			}
		}
	}
    /**
    * Communicate with MSDC for any of the action requests
    */
    class CommunicateToMSDC extends AsyncTask<Void, Void, Void> {
        /**
         * These model singletons and the dispatcher are captured once, when add constructs the
         * task on the caller's thread. Every case except UNBIND_ROOT_SERVICE uses this captured
         * dispatcher reference.
         */
        private MSDCStreamingModelImpl  _streamingServiceModelImpl = (MSDCStreamingModelImpl) MSDCStreamingModelImpl.getInstance();
        private MSDCFileDeliveryModelImpl  _fdServiceModelImpl = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl.getInstance();
        private MSDCNetworkModelImpl  _networkServiceModelImpl = MSDCNetworkModelImpl.getInstance();
        private MSDCControllerEventDispatcher sMsdcEventSender = MSDCAppManagerImpl.getAppManagerImpInstance().getsMsdcEventSender();
        /**
         * The connection fields are public so the outer getters can read them. In this file they
         * are written only by the worker inside the bind and unbind cases. Null means not bound,
         * either before the first bind or after an unbind.
         */
        public RemoteStreamingServiceConnection rsStreamingConnection;
        public RemoteFDServiceConnection rsFDConnection;
        public RemoteNetworkServiceConnection rsNetworkConnection;
        public RemoteRootServiceConnection rsRootConnection;

        /**
         * Loops forever and never returns, so the task occupies one thread-pool thread for the
         * life of the process. Each request is handled entirely inside the queue's monitor. Bind
         * retries and sleeps therefore hold that monitor too: up to about 1.5 s for the streaming,
         * FD and network binds, and about 2.75 s for the root bind.
         */
        @Override
        protected Void doInBackground(Void... params) {
            for(;;){
                  synchronized(requestQueue){
                    // The wait happens only when the queue is empty and is not rechecked in a
                    // loop. A wakeup that finds nothing makes poll return null, which the null
                    // check below skips, and the loop then waits again.
                    if(requestQueue.peek() == null){
                        try{
                           // wait releases the monitor, so add can offer and notify from another
                           // thread; the monitor is re-acquired before poll runs.
                           requestQueue.wait();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    MSDCRequest req = null;
                    try{
                        req = requestQueue.poll();
                    } catch(Exception e){
                        MSDCLog.i("Polling request of the queue failed");
                        e.printStackTrace();
                    }
                    if(req != null){
                        // All three request fields are read up front, though each case uses only
                        // some of them. sId goes to the service calls and error events, uri to the
                        // FD capture and delete calls, and pd to enabling signal monitoring.
                        int sId = req.getServiceId();
                        String uri = req.getFileUri();
                        int pd = req.getPeriodicity();
                        switch(req.getAction()){

                            // unbind file delivery service
                            case AppInternalConstants.UNBIND_FD_SERVICE:{
                                // Callbacks are deregistered before unbinding, with
                                // getTerminateTTL() passed as the time-to-live. Clearing the field
                                // lets a later BIND_FD_SERVICE request create a fresh connection, and the
                                // FD model's service list is emptied.
                                if(rsFDConnection !=null)
                                {
                                    rsFDConnection.deregisterCallback(req.getTerminateTTL());
                                    // Unbinds through the same application context that
                                    // bindService used in BIND_FD_SERVICE.
                                    MSDCApplication.getAppContext().unbindService(rsFDConnection);
                                    rsFDConnection = null;
                                    if (_fdServiceModelImpl !=null) {
                                        MSDCLog.i("fdServiceModel is not null");
                                        _fdServiceModelImpl.cleanServiceListFileDelivery();
                                    } else {
                                        MSDCLog.i("fdServiceModel is null");
                                    }
                                }

                            }break;

                            // unbind streaming service
                            case AppInternalConstants.UNBIND_STREAMING_SERVICE:{
                                 // Callbacks are deregistered before unbinding. Clearing the field
                                 // lets a later BIND_STREAMING_SERVICE request connect again, and the streaming
                                 // model's service list is emptied.
                                 if(rsStreamingConnection !=null)
                                {
                                    rsStreamingConnection.deregisterCallback();
                                    MSDCApplication.getAppContext().unbindService(rsStreamingConnection);
                                    rsStreamingConnection = null;
                                    if (_streamingServiceModelImpl !=null) {
                                        MSDCLog.i("streamingServiceModel is not null");
                                        _streamingServiceModelImpl.cleanServiceListStreaming();
                                    } else {
                                        MSDCLog.i("streamingServiceModel is null");
                                    }
                                }

                            }break;

                             // bind streaming service
                             case AppInternalConstants.BIND_STREAMING_SERVICE:{
                                 if(rsStreamingConnection == null)
                                 {
                                     // The connection object is assigned before binding and kept
                                     // even if every attempt is refused. A repeat bind request
                                     // then takes the error branch until UNBIND_STREAMING_SERVICE
                                     // clears the field.
                                     rsStreamingConnection = new RemoteStreamingServiceConnection();
                                     // The intent's action string is the AIDL interface's fully
                                     // qualified class name. The connection object receives the
                                     // interface once the system connects it.
                                     Intent i = new Intent(ILTEStreamingService.class.getName());
                                     MSDCLog.i("Binding to BroadcastService");
                                     boolean ret = false;
                                     // Makes up to three bindService attempts and sleeps 500 ms
                                     // after each refusal, including the last one. Three refusals
                                     // therefore take about 1.5 s, end with only a log line, and
                                     // send no error event.
                                     for(int j=0; j < 3 ;j++)
                                     {
                                         // BIND_ABOVE_CLIENT asks Android to treat the bound
                                         // service as more important than this app's own process.
                                         ret = MSDCApplication.getAppContext().bindService(i, rsStreamingConnection, Context.BIND_ABOVE_CLIENT);
                                         MSDCLog.i("Binding to BroadcastService result : "+ret);
                                         if (ret == true) {
                                             break;
                                         } else {
                                             try {
                                                 MSDCLog.i("Binding to BroadcastService waiting attempt : " + (j + 1));
                                                 Thread.sleep(500);
                                             } catch (InterruptedException e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }
                                 }
                                 else
                                 {
                                     // A bind request while the field is non-null is reported as
                                     // an initialization error for the request's service id and
                                     // does not rebind.
                                     sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_INITIALIZE,"Unable to Initialize Streaming",sId);
                                 }
                            }break;

                            // bind file delivery service
                            case AppInternalConstants.BIND_FD_SERVICE:{
                                if(rsFDConnection == null)
                                {
                                    // As with streaming, the connection is stored before binding.
                                    // A refused bind still leaves the field set, so a later
                                    // BIND_FD_SERVICE takes the error branch until
                                    // UNBIND_FD_SERVICE clears it.
                                    rsFDConnection = new RemoteFDServiceConnection();
                                    Intent i = new Intent(ILTEFileDeliveryService.class.getName());
                                    MSDCLog.i("Binding to FileDeliveryService");
                                    boolean ret = false;
                                    // Three attempts, 500 ms apart, with the same timing as the
                                    // streaming bind.
                                    for(int j=0; j < 3 ;j++)
                                    {

                                        ret = MSDCApplication.getAppContext().bindService(i, rsFDConnection, Context.BIND_ABOVE_CLIENT);
                                        MSDCLog.i("Binding to FileDeliveryService result : "+ret);
                                        if (ret == true) {
                                            break;
                                        } else {
                                            try {
                                                MSDCLog.i("Binding to FileDeliveryService waiting attempt : " + (j + 1));
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                                else
                                {
                                    sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_INITIALIZE,"Unable to Initialize FileDelivery",sId);
                                }
                            }break;

                            // streaming service failed to initialize
                            case AppInternalConstants.STREAMING_ERROR_MSG:{
                                 // Relays a streaming initialization failure to the dispatcher
                                 // with service id 0, since this action is not tied to a
                                 // particular service. The dispatcher is null-checked first.
                                 MSDCLog.e("STREAMING_ERROR_MSG : ERROR_S_UNABLE_TO_INITIALIZE ");
                                 if(sMsdcEventSender != null)
                                 sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_INITIALIZE,"Unable to Initialize Streaming Service",0);
                            }break;

                             // file delivery service failed to initialize
                             case AppInternalConstants.FD_ERROR_MSG:{
                                 // The FD counterpart of STREAMING_ERROR_MSG: it also uses service
                                 // id 0 and null-checks the dispatcher.
                                 MSDCLog.e("FD_ERROR_MSG : ERROR_FD_UNABLE_TO_INITIALIZE ");
                                 if(sMsdcEventSender != null)
                                 sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_INITIALIZE,"Unable to Initialize FileDelivery Service",0);
                            }break;

                            // start streaming service
                            case AppInternalConstants.START_STREAMING_SERVICE:{
                                // Runs under MSDCMessageHandler.msdcStateLock, so the model state
                                // change and the remote start happen together relative to other
                                // code holding that lock.
                                synchronized (MSDCMessageHandler.msdcStateLock )
                                    {
                                        try
                                        {
                                            MSDCLog.i(" remoteLTEService.startStreamingService "+ sId);
                                            if((rsStreamingConnection != null) && (rsStreamingConnection.remoteLTEService !=null))
                                            {
                                                if (_streamingServiceModelImpl != null) {
                                                    _streamingServiceModelImpl.getStreamingServiceState(sId);
                                                    // The state becomes STATE_SENT_START_SERVICE before
                                                    // the remote call. If startStreamingService then
                                                    // throws RemoteException, that state stays in the
                                                    // model while the error event is sent.
                                                    _streamingServiceModelImpl.updateServiceState(sId, StreamingServiceState.STATE_SENT_START_SERVICE);
                                                } else {
                                                    MSDCLog.e("Streaming model is null. ");
                                                }
                                                StartStreamingService streamingService = new StartStreamingService(MSDCInternalApplication.sStreamingAppInstanceId,sId);
                                                rsStreamingConnection.remoteLTEService.startStreamingService(streamingService);

                                            } else {
                                                // Without a connected interface, no state change is
                                                // made and only the error event goes out.
                                                sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_START_SERVICE,"Unable to Start Service",sId);
                                            }
                                        }
                                        catch(RemoteException e)
                                        {
                                            MSDCLog.e("Unable to start Streaming service"+e.getStackTrace());
                                            sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_START_SERVICE,"Unable to Start Streaming Service",sId);
                                        }
                                }
                            }break;

                            // stop streaming service
                            case AppInternalConstants.STOP_STREAMING_SERVICE:{
                                // Mirrors START_STREAMING_SERVICE under the same lock. The state
                                // becomes STATE_SENT_STOP_SERVICE before the remote stop call.
                                synchronized (MSDCMessageHandler.msdcStateLock )

                                {
                                    try
                                    {
                                        MSDCLog.i("remoteLTEService.stopStreamingService "+sId);
                                        if((rsStreamingConnection != null) && (rsStreamingConnection.remoteLTEService !=null))
                                        {
                                            if (_streamingServiceModelImpl != null) {
                                                _streamingServiceModelImpl.updateServiceState(sId, StreamingServiceState.STATE_SENT_STOP_SERVICE);
                                            }
                                            StopStreamingService stopstreamingService = new StopStreamingService(MSDCInternalApplication.sStreamingAppInstanceId,sId);
                                            rsStreamingConnection.remoteLTEService.stopStreamingService(stopstreamingService);
                                        }
                                        else
                                        {
                                            sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_STOP_SERVICE,"Unable to Stop Streaming Service",sId);
                                        }
                                    }
                                    catch(RemoteException e)
                                    {
                                        MSDCLog.e("Unable to stop Streaming service"+e.getStackTrace());
                                        sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_STOP_SERVICE,"Unable to Stop Streaming Service",sId);
                                    }
                            }
                           }break;

                            // start file delivery capture
                            case AppInternalConstants.START_FD_SERVICE:{
                                // Unlike the streaming start, this case takes no lock. A null URI
                                // is sent as an empty string, and the fourth StartCapture argument
                                // is always an empty string here.
                                try
                                {
                                    if((rsFDConnection != null ) && (rsFDConnection.remoteFDService != null))
                                    {
                                        if(uri != null)
                                        {
                                            MSDCLog.i("remoteFDService.startCapture for service "+sId +" and URI "+ uri);
                                            rsFDConnection.remoteFDService.startCapture(new StartCapture(MSDCInternalApplication.sFdAppInstanceId,sId,uri,""));
                                        }
                                        else
                                        {
                                            MSDCLog.i("remoteFDService.startCapture for service "+sId);
                                            rsFDConnection.remoteFDService.startCapture(new StartCapture(MSDCInternalApplication.sFdAppInstanceId,sId,"",""));
                                        }
                                    }
                                    else {
                                         sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_S_UNABLE_TO_START_SERVICE,"Unable to Start FD Service",sId);

                                    }
                                    // This model update runs after both branches, so a missing
                                    // connection still marks the service STATE_RUNNING and records
                                    // the URI. A RemoteException from startCapture jumps to the
                                    // catch block and skips the update.
                                    if (_fdServiceModelImpl != null) {
                                        _fdServiceModelImpl.updateServiceState(sId, FDServiceState.STATE_RUNNING);
                                        _fdServiceModelImpl.updateServiceFileURI(sId, uri);
                                        // Stores the FD model's current service list in the app
                                        // manager as its previous service map, after the state and
                                        // URI changes above.
                                        MSDCAppManagerImpl.getAppManagerImpInstance().setPreviousserviceMapModel(
                                                                                      MSDCAppManagerImpl.getAppManagerImpInstance().getFileDeliveryModel().getFileDeliveryServiceList());
                                    } else {
                                        MSDCLog.e("FD model is null. ");
                                    }

                                   }
                                    catch(RemoteException e)
                                    {
                                        MSDCLog.e("Unable to start FD service"+e.getStackTrace());
                                        sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_S_UNABLE_TO_START_SERVICE,"Unable to Start File Delivery Service",sId);
                                    }

                            }break;



                            // stop file delivery capture
                            case AppInternalConstants.STOP_FD_SERVICE:{
                                 // Mirrors START_FD_SERVICE: a null URI becomes an empty string,
                                 // and a missing connection only raises an error event.
                                 try
                                 {
                                    if( (rsFDConnection != null) && (rsFDConnection.remoteFDService != null))
                                    {
                                        if(uri != null)
                                        {
                                            MSDCLog.i("remoteFDService.stopCapture for service "+sId +" and URI "+ uri);
                                            rsFDConnection.remoteFDService.stopCapture(new StopCapture(MSDCInternalApplication.sFdAppInstanceId,sId ,uri));
                                        }
                                        else
                                        {
                                            MSDCLog.i("remoteFDService.stopCapture for service "+sId);
                                            rsFDConnection.remoteFDService.stopCapture(new StopCapture(MSDCInternalApplication.sFdAppInstanceId,sId,""));
                                        }
                                     }

                                    else
                                    {

                                        sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_S_UNABLE_TO_STOP_SERVICE,"Unable to Stop File Delivery Service",sId);
                                    }
                                    // STATE_STOPPED is recorded whenever no RemoteException
                                    // occurred, including when the connection was missing.
                                    if (_fdServiceModelImpl != null) {
                                        _fdServiceModelImpl.updateServiceState(sId, FDServiceState.STATE_STOPPED);
                                    } else {
                                        MSDCLog.e("FD model is null. ");
                                    }
                                 }
                                    catch(RemoteException e)
                                    {
                                        MSDCLog.e("Unable to stop FD service"+e.getStackTrace());
                                        sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_S_UNABLE_TO_STOP_SERVICE,"Unable to Stop File Delivery Service",sId);
                                    }

                            }break;


                            // delete a single captured file
                            case AppInternalConstants.DELETE_FD_FILE:{
                                try
                                {
                                    // A URI is required. With a null URI the error event is sent
                                    // without contacting the service, whether or not it is
                                    // connected.
                                    if(uri != null)
                                    {
                                        MSDCLog.i("remoteFDService.deleteFile for service "+sId +" and URI "+ uri);
                                        if((rsFDConnection != null) && (rsFDConnection.remoteFDService != null))
                                        {
                                            rsFDConnection.remoteFDService.deleteFile(new DeleteFile(MSDCInternalApplication.sFdAppInstanceId,sId,uri));
                                        }
                                        else
                                        {
                                            sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_DELETE_FILE,"Unable to Delete File",sId);
                                        }
                                    }
                                    else
                                    {
                                        sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_DELETE_FILE,"Unable to Delete File",sId);
                                    }
                                }
                                catch(RemoteException e)
                                {
                                    MSDCLog.e("Unable to delete file by id and uri "+e.getStackTrace());
                                    sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_DELETE_FILE,"Unable to Delete File",sId);
                                }

                            }break;


                            // delete all captured files of a service
                            case AppInternalConstants.DELETE_ALL_FD_FILES:{
                                // Deletes the request's files one remote call at a time, each by
                                // its FileInfo URI. Because only RemoteException is caught, the
                                // first failure skips the remaining files and sends a single error
                                // event. An empty list makes no calls and sends no event.
                                try
                                {
                                        MSDCLog.i("remoteFDService.deleteAllCapturedFiles for service "+sId);
                                        if(rsFDConnection != null && rsFDConnection.remoteFDService != null)
                                        {
                                            // Iterates over a copy, so changes made to the
                                            // request's list during the loop do not affect it.
                                            List<FDFile> fdFiles = new ArrayList<FDFile>(req.getDeleteFileList());
                                            MSDCLog.i("remoteFDService.deleteAllCapturedFiles fdFiles size "+fdFiles.size());
                                            for(FDFile f : fdFiles)
                                            {
                                                // The connection is rechecked before each file. If
                                                // it has become null, the loop stops silently and no
                                                // error event is sent.
                                                if(rsFDConnection != null && rsFDConnection.remoteFDService != null)
                                                {
                                                     rsFDConnection.remoteFDService.deleteFile(new DeleteFile(MSDCInternalApplication.sFdAppInstanceId,sId ,f.getFileInfo().uri));
                                                }
                                                else
                                                {
                                                    break;
                                                }
                                            }
                                        } else {
                                          sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_DELETE_ALL_FILES,"Unable to Delete All Files",sId);
                                        }
                                    }
                                    catch(RemoteException e)
                                    {
                                        MSDCLog.e("Unable to delete all files by service id "+e.getStackTrace());
                                        sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_DELETE_ALL_FILES,"Unable to Delete All Files",sId);
                                    }

                            }break;

                            // enable signal level monitoring
                            case AppInternalConstants.ENABLE_SIGNAL_LEVEL_MONITORING:{
                                 // The request's periodicity and the network app instance id go
                                 // into the enable call. Without a connected network interface,
                                 // only an error event is sent.
                                 try
                                 {
                                     MSDCLog.i(" rsNetworkConnection enableSignalLevelMonitoring "+ pd);
                                     if((rsNetworkConnection != null) && (rsNetworkConnection.remoteLTEService !=null))
                                     {
                                         EnableSignalLevelMonitoring enableSignalLevelMonitoring = new EnableSignalLevelMonitoring(MSDCInternalApplication.sNetworkAppInstanceId,pd);
                                         rsNetworkConnection.remoteLTEService.enableSignalLevelMonitoring(enableSignalLevelMonitoring);
                                     }
                                     else
                                     {
                                         sMsdcEventSender.networkServiceError(AppConstants.ERROR_NW_UNABLE_TO_ENABLE_SIGNAL_LEVEL,"Unable to Enable Signal Level Monitoring");
                                     }
                                 }
                                 catch(RemoteException e)
                                 {
                                     MSDCLog.e("Unable to Enable Signal Level "+e.getStackTrace());
                                     sMsdcEventSender.networkServiceError(AppConstants.ERROR_NW_UNABLE_TO_ENABLE_SIGNAL_LEVEL,"Unable to Enable Signal Level Monitoring");
                                 }
                            }break;

                            // disable signal level monitoring
                            case AppInternalConstants.DISABLE_SIGNAL_LEVEL_MONITORING:{
                                // pd appears only in the log here; the disable call carries just
                                // the network app instance id.
                                try
                                 {
                                     MSDCLog.i(" rsNetworkConnection disableSignalLevelMonitoring "+pd);
                                     if((rsNetworkConnection != null) && (rsNetworkConnection.remoteLTEService !=null))
                                     {
                                         DisableSignalLevelMonitoring disableSignalLevelMonitoring = new DisableSignalLevelMonitoring(MSDCInternalApplication.sNetworkAppInstanceId);
                                         rsNetworkConnection.remoteLTEService.disableSignalLevelMonitoring(disableSignalLevelMonitoring);
                                     }
                                     else
                                     {
                                         sMsdcEventSender.networkServiceError(AppConstants.ERROR_NW_UNABLE_TO_DISABLE_SIGNAL_LEVEL,"Unable to Disable Signal Level Monitoring");
                                     }

                                 }
                                 catch(RemoteException e)
                                 {
                                     MSDCLog.e("Unable to Disable Signal Level "+e.getStackTrace());
                                     sMsdcEventSender.networkServiceError(AppConstants.ERROR_NW_UNABLE_TO_DISABLE_SIGNAL_LEVEL,"Unable to Disable Signal Level Monitoring");
                                 }

                            }break;


                            // bind network service
                            case AppInternalConstants.BIND_NETWORK_SERVICE:{
                                // Same bind pattern as streaming and FD: the connection is
                                // assigned first, then up to three attempts are made 500 ms apart.
                                // A non-null field turns a repeat request into an initialization
                                // error.
                                if(rsNetworkConnection == null)
                                {
                                    rsNetworkConnection = new RemoteNetworkServiceConnection();
                                    Intent i = new Intent(ILTENetworkService.class.getName());
                                    MSDCLog.i("Binding to NetworkService");
                                    boolean ret = false;
                                    for(int j=0; j < 3 ;j++)
                                    {

                                        ret = MSDCApplication.getAppContext().bindService(i, rsNetworkConnection, Context.BIND_ABOVE_CLIENT);
                                        MSDCLog.i("Binding to NetworkService result : "+ret);
                                        if (ret == true) {
                                            break;
                                        } else {
                                            try {
                                                MSDCLog.i("Binding to NetworkService waiting attempt : " + (j + 1));
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                                else
                                {
                                    sMsdcEventSender.networkServiceError(AppConstants.ERROR_NW_UNABLE_TO_INITIALIZE,"Unable to Initialize Network Service");
                                }
                            }break;

                            // unbind network service
                            case AppInternalConstants.UNBIND_NETWORK_SERVICE:{
                                // Callbacks are deregistered before unbinding. Clearing the field
                                // lets a later BIND_NETWORK_SERVICE request connect again, and the network
                                // model is cleaned.
                                if(rsNetworkConnection !=null)
                                {
                                    rsNetworkConnection.deregisterCallback();
                                    MSDCApplication.getAppContext().unbindService(rsNetworkConnection);
                                    rsNetworkConnection = null;
                                    if (_networkServiceModelImpl !=null)
                                    {
                                        MSDCLog.i("_networkServiceModelImpl is not null");
                                        _networkServiceModelImpl.cleanNetworkService();
                                    }
                                    else
                                    {
                                        MSDCLog.i("_networkServiceModelImpl is null");
                                    }
                                }
                            }break;

                            // network service failed to initialize
                            case AppInternalConstants.NW_ERROR_MSG:{
                                MSDCLog.e(" NW_ERROR_MSG  : ERROR_NW_UNABLE_TO_INITIALIZE ");
                                // Unlike the other error-relay cases, this case calls the captured
                                // dispatcher without a null check.
                                sMsdcEventSender.networkServiceError(AppConstants.ERROR_NW_UNABLE_TO_INITIALIZE,"Unable to Initialize Network Service");
                            }break;

                            // bind root service, starting it if it does not connect
                            case AppInternalConstants.BIND_ROOT_SERVICE:{
                                // Success is judged by the app manager's isRootServiceConnected()
                                // 500 ms after each bind, not by bindService's return value. Each
                                // round that fails also starts the service and waits 50 ms. Five
                                // failed rounds take about 5 × 550 ms = 2.75 s and end without any
                                // error event.
                                if(rsRootConnection == null)
                                {
                                    rsRootConnection = new RemoteRootServiceConnection();
                                    Intent intent = new Intent(ILTERootService.class.getName());
                                    MSDCLog.i("Binding to RootService");
                                    boolean ret = false;
                                    for(int j=0; j < 5 ;j++)
                                    {
                                        // BIND_ADJUST_WITH_ACTIVITY asks Android to rank the
                                        // service's importance with this app's activity
                                        // visibility. The same connection object is passed on
                                        // every attempt.
                                        ret = MSDCApplication.getAppContext().bindService(intent, rsRootConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
                                        MSDCLog.i("Binding to RootService result : " + ret);
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        if(MSDCAppManagerImpl.getAppManagerImpInstance().isRootServiceConnected())
                                        {
                                            MSDCLog.i("RootService is connected ");
                                            break;
                                        }
                                        try {
                                            MSDCLog.i("Binding to RootService waiting attempt : " + (j+1));
                                            MSDCLog.i("Root service may not be running, starting LTERootService");
                                            // The intent is rebuilt with the same action each
                                            // round, and the next bindService call uses this new
                                            // object.
                                            intent = new Intent(ILTERootService.class.getName());
                                            if (MSDCApplication.getAppContext() != null)
                                            {
                                                MSDCLog.i(" getAppContext(): success ");
                                                MSDCApplication.getAppContext().startService(intent);
                                            }
                                            Thread.sleep(50);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                else
                                {
                                    sMsdcEventSender.msdcError(AppConstants.ERROR_MSDC_UNABLE_TO_INITIALIZE,"Unable to Initialize Root Service");
                                }
                            }break;

                            // unbind root service and confirm termination
                            case AppInternalConstants.UNBIND_ROOT_SERVICE:{
                                // Unlike the other unbind cases, no deregisterCallback call
                                // precedes this unbind.
                                if(rsRootConnection !=null)
                                {
                                    MSDCApplication.getAppContext().unbindService(rsRootConnection);
                                    rsRootConnection = null;
                                    // Empties the queue returned by the app manager's
                                    // getMsdcRequestQueue(). The worker still holds this queue's
                                    // monitor while doing so.
                                    if(!MSDCAppManagerImpl.getAppManagerImpInstance().getMsdcRequestQueue().getRequestQueue().isEmpty()) {
                                        MSDCAppManagerImpl.getAppManagerImpInstance().getMsdcRequestQueue().getRequestQueue().clear();
                                    }
                                    try {
                                        // Waits 250 ms after the unbind and queue clearing before
                                        // the termination confirmation is sent.
                                        Thread.sleep(250);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The dispatcher is fetched again from the app manager here,
                                    // not taken from the field captured when the task was built,
                                    // and it is null-checked before the confirmation is sent.
                                    MSDCControllerEventDispatcher sMsdcEventSender = MSDCAppManagerImpl.getAppManagerImpInstance().getsMsdcEventSender();
                                    if(sMsdcEventSender != null) {
                                        MSDCLog.i("UNBIND_ROOT_SERVICE: calling terminateMSDCConfirmation()");
                                        sMsdcEventSender.terminateMSDCConfirmation();
                                    }

                                }
                            }break;

                            // MSDC failed to initialize
                            case AppInternalConstants.ERROR_MSDC_MSG:{
                                // Relays an MSDC initialization failure through msdcError; the
                                // dispatcher is null-checked first.
                                MSDCLog.e("ERROR_MSDC_MSG : ERROR_MSDC_UNABLE_TO_INITIALIZE ");
                                if(sMsdcEventSender != null)
                                sMsdcEventSender.msdcError(AppConstants.ERROR_MSDC_UNABLE_TO_INITIALIZE,"MSDC Unable to Initiazlie ");
                            }break;

                            // Unrecognized action codes are dropped without logging or any error
                            // event.
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
 }
