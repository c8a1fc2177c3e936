/*
 * Binds the client to a remote streaming service over Android binder. When the connection comes
 * up, it obtains an app instance id and registers a callback, trying up to three times. It then
 * applies the service class filter and the reception-reporting opt-in, and finally posts
 * STREAMING_SERVICE_CONNECTED to the shared message handler. Each event the callback acts on is
 * posted as a message to that same handler rather than handled on the binder thread. The
 * remoteLTEService proxy is the shared state: connect sets it, disconnect clears it, and
 * deregisterCallback acts only while it is set.
 */
package com.qualcomm.msdc.comm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.qualcomm.ltebc.aidl.BroadcastCoverageNotification;
import com.qualcomm.ltebc.aidl.DeregisterStreamingApp;
import com.qualcomm.ltebc.aidl.ILTEStreamingService;
import com.qualcomm.ltebc.aidl.ILTEStreamingServiceCallback;
import com.qualcomm.ltebc.aidl.MpdUpdateNotification;
import com.qualcomm.ltebc.aidl.RegisterStreamingApp;
import com.qualcomm.ltebc.aidl.ServiceErrorNotification;
import com.qualcomm.ltebc.aidl.ServiceInitiatedNotification;
import com.qualcomm.ltebc.aidl.ServiceStalledNotification;
import com.qualcomm.ltebc.aidl.ServiceStartedNotification;
import com.qualcomm.ltebc.aidl.ServiceStoppedNotification;
import com.qualcomm.ltebc.aidl.ServiceUpdatesAvailable;
import com.qualcomm.ltebc.aidl.SetOptIn;
import com.qualcomm.ltebc.aidl.SetServiceClassFilter;
import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.logger.MSDCLog;

import java.util.Arrays;

/** Streaming service connection handler class. */
public class RemoteStreamingServiceConnection implements ServiceConnection {

    /**
     * One-element array used as an out parameter: createAppInstanceId is handed the array, and the
     * id is then read back from index 0.
     */
    private String[] appInstanceId = new String[]{""};
    /**
     * Assigned from MSDCMessageHandler.getInstance() at the start of onServiceConnected; the
     * connect, disconnect and callback paths shown all post their messages through it.
     */
    private Handler messageHandler;
    /**
     * Binder proxy to the remote service; it is null before the first connect and after
     * onServiceDisconnected, which is the case deregisterCallback checks for.
     */
    public ILTEStreamingService remoteLTEService;

    @Override
    public void onServiceConnected(ComponentName className, IBinder boundService ) {
        // asInterface turns the raw binder into a typed proxy, or returns the local object when
        // the service lives in the same process.
        remoteLTEService = ILTEStreamingService.Stub.asInterface(boundService);
        MSDCLog.i("BroadcastService Connected");
        // Starts nonzero so the retry loop runs at least once, and so a RemoteException before any
        // successful register falls through to STREAMING_SERVICE_REGISTER_FAILED.
        int registerResult = -1;
        messageHandler = MSDCMessageHandler.getInstance();
        try {
            // The id read from index 0 is copied into the static sStreamingAppInstanceId, which
            // register, setServiceClassFilter, setOptIn and deregister all send as the app's
            // identity.
            remoteLTEService.createAppInstanceId(AppInternalConstants.appId, appInstanceId);
            MSDCLog.i("appInstanceId " + appInstanceId[0]);
            MSDCInternalApplication.sStreamingAppInstanceId = appInstanceId[0];
            MSDCLog.i("Application.sAppInstanceId " + MSDCInternalApplication.sStreamingAppInstanceId);
            RegisterStreamingApp rApp = new RegisterStreamingApp(MSDCInternalApplication.sStreamingAppInstanceId);
            // The loop stops as soon as register returns 0 or after three attempts. With results
            // 5, 5, 0 it succeeds on the third try. With 5, 5, 5 it ends with registerResult 5,
            // having slept after every attempt (about 300 ms), and takes the failure branch.
            for (int i = 0; registerResult != 0 && i < 3; i++) {
                MSDCLog.i(" Register retry  attempt : " + (i+1));
                registerResult = remoteLTEService.register(rApp, mLTECallback);
                if (registerResult != 0) {
                    try {
                        // This pause runs on the thread that delivered onServiceConnected, so it
                        // holds that thread for the whole retry sequence.
                        Thread.sleep(100);	// Give a while before retry
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the pause short; the loop still goes on to its
                        // next attempt.
                        e.printStackTrace();
                    }
                }
            }
        } catch (RemoteException e) {
            // Leaves registerResult nonzero, so the failure branch below reports the register failure.
            MSDCLog.e("onServiceCrashed");
        }

        if (registerResult == 0) {
            MSDCLog.i("STREAMING_SERVICE_REGISTER_SUCCESS");
            try {

                // The proxy was set at the top of this method, so this check only matters if
                // asInterface returned null, which it does for a null binder.
                if (remoteLTEService != null)	{
                    // Do registration for the service classes
                    if (MSDCInternalApplication.streamingInitParams!=null && MSDCInternalApplication.streamingInitParams.serviceClassNames != null)	{
                        MSDCLog.i("MSDCController initializeStreamingService: "+Arrays.toString(MSDCInternalApplication.streamingInitParams.serviceClassNames.toArray()));
                        // The filter is sent under the same instance id used to register, so it
                        // applies to this registration only.
                        int result = remoteLTEService.setServiceClassFilter(
                                new SetServiceClassFilter(MSDCInternalApplication.sStreamingAppInstanceId,MSDCInternalApplication.streamingInitParams.serviceClassNames));
                        // A rejected filter undoes the registration so no callbacks arrive,
                        // reports error 30007 and returns without posting the connected message.
                        if (result != 0){
                            deregisterCallback();
                            MSDCAppManagerImpl.getAppManagerImpInstance().getsMsdcEventSender().streamingServiceError(AppConstants.ERROR_S_SERVICE_CLASS_INITIALIZATION_FAILED, "Service Class Registration Failed",0);
                            MSDCLog.i("Streaming Service Class Registration Failed");
                            return;
                        }
                    }else	{
                        // With no init params or no class names, the filter step is skipped and
                        // the opt-in and connected message still follow.
                        MSDCLog.i(" MSDCInternalApplication.streamingInitParams is NULL ");
                    }


                    // Set the Reception Reporting OptIn at the time of registration
                    if (MSDCInternalApplication.mSDCAppManagerInitParams!=null){
                        // setOptIn is sent only when both the init params and this Boolean are
                        // non-null, and its return code is not checked, unlike the filter's.
                        Boolean isOptIn = MSDCInternalApplication.mSDCAppManagerInitParams.receptionReportingOptIn;
                        if (isOptIn!=null)	{
                            MSDCLog.i ("MSDCController initializeStreamingService: setOptIn "+isOptIn);
                            remoteLTEService.setOptIn(new SetOptIn(MSDCInternalApplication.sStreamingAppInstanceId,isOptIn));
                        }else	{
                            MSDCLog.i(" MSDCInternalApplication.mSDCAppManagerInitParams is NULL ");
                        }
                    }

                    // Send register with Streaming Service success event

                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.STREAMING_SERVICE_CONNECTED));
                    // The connected message goes out only after the filter and opt-in steps finish without a
                    // RemoteException.
                    MSDCLog.i("onServiceConnected : STREAMING_SERVICE_CONNECTED");
                }

            } catch (RemoteException e) {
                // A RemoteException here leaves the app registered but never posts the connected message.
                e.printStackTrace();
            }
        } else {
            // Send MSDCEvent - Streaming Service Register Failed
            MSDCLog.i("STREAMING_SERVICE_REGISTER_FAILED");
            // This message covers both a nonzero result after the last retry and a RemoteException
            // thrown while creating the id or registering.
            messageHandler.sendMessage(
                    messageHandler.obtainMessage(AppInternalConstants.STREAMING_SERVICE_REGISTER_FAILED));

        }
    }

    /**
     * Clears the proxy so deregisterCallback becomes a no-op, marks the manager disconnected and
     * posts STREAMING_SERVICE_DISCONNECTED.
     */
    public void onServiceDisconnected(ComponentName className) {
        remoteLTEService = null;
        // Sets the disconnected flag on the manager singleton before the message is posted.
        MSDCAppManagerImpl.getAppManagerImpInstance().setStreamingServiceDisconnected(true);
        MSDCLog.i("BroadcastService Disconnected");
        messageHandler.sendMessage(
                messageHandler.obtainMessage(AppInternalConstants.STREAMING_SERVICE_DISCONNECTED));

    }

    //mLTECallback object is used in the register api of the remote service.
    private ILTEStreamingServiceCallback mLTECallback =
            new ILTEStreamingServiceCallback.Stub() {

                // AIDL stub methods run on a binder thread. Each handler here only logs and posts,
                // so the real work happens on the handler's thread. The started handle is boxed
                // into an Integer as the message object.
                public void serviceStarted(
                        ServiceStartedNotification notification) throws RemoteException{
                    MSDCLog.i("serviceStarted for service handle: " +
                            notification.getServiceHandle());

                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.SERVICE_STARTED_MSG,
                                    new Integer(notification.getServiceHandle())));
                }

                public void serviceStopped(
                        ServiceStoppedNotification notification) throws RemoteException {
                    MSDCLog.i("serviceStopped for service handle: "
                            + notification.getServiceHandle());

                    // As with serviceStarted, only the handle travels in the message, not the
                    // notification itself.
                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.SERVICE_STOPPED_MSG,
                                    new Integer(notification.getServiceHandle())));

                }

                public void mpdUpdated(MpdUpdateNotification notification)
                        throws RemoteException {
                    MSDCLog.i("mpdUpdated for service handle: " +
                            notification.getServiceHandle());

                    // An MPD update is forwarded as just the service handle; the handler has to
                    // look up anything else it needs.
                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.MPD_UPDATED_MSG,
                                    new Integer(notification.getServiceHandle())));
                }

                @Override
                public void serviceError(ServiceErrorNotification errNotification)
                        throws RemoteException {
                    MSDCLog.i("serviceError for service handle: " +
                            errNotification.getServiceHandle());

                    // The whole notification goes into the message instead of just the handle, so
                    // the handler can read the error details from it.
                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.STREAMING_ERROR_MSG,
                                    errNotification));

                }

                @Override
                public void serviceStalled(
                        ServiceStalledNotification notification) throws RemoteException {
                    MSDCLog.i("serviceStalled for service handle: " +
                            notification.getServiceHandle());
                    // The full stall notification is passed, so the handler reads the service
                    // handle out of it itself.
                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.SERVICE_STALLED_MSG,
                                    notification));
                }

                @Override
                public void serviceInitiated(
                        ServiceInitiatedNotification notification) throws RemoteException{
                    // serviceInitiated only logs; no message is posted, so nothing downstream
                    // hears about it.
                    MSDCLog.i("serviceInitiated for service handle: " +
                            notification.getServiceHandle());
                }

                @Override
                public void serviceUpdatesAvailable(ServiceUpdatesAvailable updateInfo)
                        throws RemoteException {
                    MSDCLog.i("serviceUpdatesAvailable");
                    // updateInfo is not attached, so the handler gets a bare
                    // STREAMING_SERVICE_UPDATES_AVAILABLE_MSG with no payload.
                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.STREAMING_SERVICE_UPDATES_AVAILABLE_MSG));
                }

                @Override
                public void broadcastCoverageNotification(BroadcastCoverageNotification bcNotification) throws RemoteException {
                    MSDCLog.i("broadcastCoverageNotification");
                    // The coverage notification object rides along as the message object for the
                    // handler to unpack.
                    messageHandler.sendMessage(
                            messageHandler.obtainMessage(AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG,
                                    bcNotification));
                }

            };

    /**
     * Deregisters the same mLTECallback object that register was given, under the stored instance
     * id. Returns true only when the remote call completes; returns false when there is no proxy
     * or the call throws RemoteException. onServiceConnected calls it when the service class
     * filter is rejected.
     */
    public boolean deregisterCallback(){
        if (remoteLTEService != null) {
            try {
                remoteLTEService.deregister(new DeregisterStreamingApp(
                                MSDCInternalApplication.sStreamingAppInstanceId),
                        mLTECallback);
                MSDCLog.i("deregisterCallback");
                return true;
            } catch (RemoteException e) {
                MSDCLog.e("Exception in deregisterCallback");
                return false;
            }
        }
        return false;
    }
}
