/*
 * Binds to the network service and registers with it. On each connect it asks the service for a
 * new app instance id, stores it in sNetworkAppInstanceId and registers a callback with up to
 * three attempts. It posts NETWORK_SERVICE_CONNECTED on a 0 result and
 * NETWORK_SERVICE_REGISTER_FAILED otherwise. The callback stub forwards coverage and signal level
 * notifications as messages to the same handler, and deregisterCallback works only while the
 * binder is set.
 */
package com.qualcomm.msdc.comm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.qualcomm.ltebc.aidl.BroadcastCoverageNotification;
import com.qualcomm.ltebc.aidl.DeregisterNetwork;
import com.qualcomm.ltebc.aidl.ILTENetworkService;
import com.qualcomm.ltebc.aidl.ILTENetworkServiceCallback;
import com.qualcomm.ltebc.aidl.RegisterNetwork;
import com.qualcomm.ltebc.aidl.SignalLevelNotification;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.logger.MSDCLog;

/**
 * Connection to the network service. Every connect requests a fresh app instance id, which is not
 * persisted, then registers.
 */
public class RemoteNetworkServiceConnection implements ServiceConnection {

	public ILTENetworkService remoteLTEService;
	/**
	 * Out parameter filled by createAppInstanceId; element 0 is copied into sNetworkAppInstanceId
	 * on every connect.
	 */
	private String[] appInstanceId = { "" };
	private Handler messageHandler;

	public void onServiceConnected(ComponentName name, IBinder boundService) {
		remoteLTEService = ILTENetworkService.Stub
				.asInterface(boundService);
		MSDCLog.i("Network Service Connected");
		// Starting at -1 lets the loop run and counts as failure when no register call succeeds.
		int mRegisterResult = -1;
		messageHandler = MSDCMessageHandler.getInstance();

		try {
			// A failure here throws before register and leaves the result at -1, a failure.
			remoteLTEService.createAppInstanceId(AppInternalConstants.appId, appInstanceId);
			MSDCLog.i("appInstanceId " + appInstanceId[0]);

			MSDCInternalApplication.sNetworkAppInstanceId = appInstanceId[0];
			MSDCLog.i("Application.sAppInstanceId "
					+ MSDCInternalApplication.sNetworkAppInstanceId);

			RegisterNetwork rApp = new RegisterNetwork(
					MSDCInternalApplication.sNetworkAppInstanceId);
			
			// At most three register calls, with a 100 ms pause after each non-zero result; the
			// same RegisterNetwork object is reused for every attempt, and a RemoteException ends
			// the loop.
			for(int i =0; (mRegisterResult!= 0)&& (i< 3);i++){//Max 3 Times Reg Retry.
				MSDCLog.i(" Register retry  attempt : " + (i+1));
				mRegisterResult = remoteLTEService.register(rApp, mLTECallback);
				if(mRegisterResult != 0){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			

		} catch (RemoteException e) {
			MSDCLog.e("onServiceCrashed");
		}
		if (mRegisterResult == 0) {
			// Register succeed
			MSDCLog.i("NETWORK_SERVICE_REGISTER_SUCCESS");
			messageHandler
					.sendMessage(messageHandler
							.obtainMessage(AppInternalConstants.NETWORK_SERVICE_CONNECTED));

		} else {
			// Register fail
			MSDCLog.i("NETWORK_SERVICE_REGISTER_FAILED");
			messageHandler.sendMessage(messageHandler
					.obtainMessage(AppInternalConstants.NETWORK_SERVICE_REGISTER_FAILED));
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		// After this, deregisterCallback returns false until the next connect; the message send
		// relies on messageHandler having been set by an earlier connect.
		remoteLTEService = null;
		MSDCLog.i("NetworkService Disconnected");
		// Network service disconnected
		messageHandler.sendMessage(messageHandler
				.obtainMessage(AppInternalConstants.NETWORK_SERVICE_DISCONNECTED));
	}

	private ILTENetworkServiceCallback mLTECallback = new ILTENetworkServiceCallback.Stub() {

		// Runs on a binder thread and only posts the coverage object for the handler to process.
		public void broadcastCoverageNotification(
				BroadcastCoverageNotification bcState) throws RemoteException {
			MSDCLog.i("broadcastCoverageNotification Network");
			// Network broadcast coverage
			messageHandler.sendMessage(messageHandler.obtainMessage(AppInternalConstants.NETWORK_BROADCAST_COVERAGE_NOTIFICATION,
					bcState));
		}

		public void signalLevelNotification(SignalLevelNotification signalLevel)
				throws RemoteException {
			MSDCLog.i("signalLevelNotification Network");
			// Network signal level
			messageHandler.sendMessage(messageHandler.obtainMessage(AppInternalConstants.NETWORK_SIGNAL_LEVEL_NOTIFICATION,
					signalLevel));
		}

	};

	/**
	 * Returns true only if deregister was called without a RemoteException, using the id stored
	 * during the last connect.
	 */
	public boolean deregisterCallback() {
		if (remoteLTEService != null) {
			try {
				remoteLTEService.deregister(new DeregisterNetwork(
						MSDCInternalApplication.sNetworkAppInstanceId),
						mLTECallback);
				MSDCLog.i("deregisterCallback");
				return true;
			} catch (RemoteException e) {
				MSDCLog.e("Exception in deregisterCallback");
			}
		}
		return false;
	}

}
