/*
 * Binds to the root service. On connect it marks the root service connected and initializes with
 * the app id, using up to three attempts. It then compares the client Version string with the
 * version the service reports. A compatible or unknown version sets isMSDCInitialized and posts
 * ROOT_SERVICE_CONNECTED, while a failed initialize posts ROOT_SERVICE_DISCONNECTED. A version
 * mismatch and reduced feature support are reported through the event sender, and the callback
 * stub forwards service error notifications to the handler.
 */
package com.qualcomm.msdc.comm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.qualcomm.ltebc.aidl.ILTERootService;
import com.qualcomm.ltebc.aidl.ILTERootServiceCallback;
import com.qualcomm.ltebc.aidl.InitializeRoot;
import com.qualcomm.ltebc.aidl.ServiceErrorNotification;
import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.Version;
import com.qualcomm.msdc.controller.MSDCControllerEventDispatcher;
import com.qualcomm.msdc.logger.MSDCLog;

/**
 * Connection to the root service. It initializes, checks client/server version compatibility, and
 * posts ROOT_SERVICE_CONNECTED on success or ROOT_SERVICE_DISCONNECTED on initialization failure
 * or disconnect.
 */
public class RemoteRootServiceConnection implements ServiceConnection {

	public ILTERootService remoteLTEService;
	private Handler messageHandler;
	/**
	 * Fetched once when this object is constructed, so the MSDCAppManagerImpl instance must
	 * already exist by then.
	 */
	public MSDCControllerEventDispatcher sMsdcEventSender = MSDCAppManagerImpl
			.getAppManagerImpInstance().getsMsdcEventSender();

	@Override
	public void onServiceConnected(ComponentName name, IBinder boundService) {
		remoteLTEService = ILTERootService.Stub
				.asInterface(boundService);
		MSDCLog.i("Root Service Connected");
		// Holds -1 until initialize returns; any non-zero value after the loop counts as failure.
		int mRegisterResult = -1;
		// Starts true, so a failed or null version lookup still counts as compatible and
		// ROOT_SERVICE_CONNECTED is posted.
		boolean isVersionCompatible = true;
		// Set before initialize is tried, so it stays true even when initialization fails.
		MSDCAppManagerImpl.getAppManagerImpInstance()
				.setRootServiceConnected(true);
		messageHandler = MSDCMessageHandler.getInstance();

		try {
			InitializeRoot rApp = new InitializeRoot(AppInternalConstants.appId);

			// At most three initialize calls, with a 100 ms pause after each non-zero result; a
			// RemoteException ends the loop early and keeps the last result.
			for (int i = 0; (mRegisterResult != 0) && (i < 3); i++) {// Max 3
																		// Times
																		// Reg
																		// Retry.
				MSDCLog.i(" initialize retry  attempt : " + (i + 1));
				mRegisterResult = remoteLTEService.initialize(rApp,
						mLTECallback);
				if (mRegisterResult != 0) {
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

			try {
				// Check for Version compatibility
				String serverVersionString = remoteLTEService.getVersion();
				MSDCLog.e("  serverVersion : " + serverVersionString);
				String clientVersionString = Version.VERSION;
				MSDCLog.e("  clientVersion : " + clientVersionString);
				if (clientVersionString != null && serverVersionString != null) {
					// An incompatible version reports 10002 and suppresses ROOT_SERVICE_CONNECTED, leaving
					// isMSDCInitialized unchanged.
					isVersionCompatible = Version.compareVersionInfo(clientVersionString, serverVersionString);
					
					if (!isVersionCompatible) {
						sMsdcEventSender.msdcError(AppConstants.ERROR_MSDC_VERSION_INCOMPATIBLE,
								"Version Incompatibility : " + "serverVersion :  "+serverVersionString + ", clientVersion:" + clientVersionString);
					} else{
						MSDCLog.e(" Ltebc version is compatible ");
					}
				} else{
					MSDCLog.e(" clientVersion or serverVersion is NULL  " + serverVersionString +":"+clientVersionString);
				}
			} catch (RemoteException e) {
				MSDCLog.e("could not get version Info");
			}

			// Service is initialized succeed
			if (isVersionCompatible) {
				MSDCLog.i("ROOT_SERVICE_CONNECTED");
				MSDCInternalApplication.isMSDCInitialized = true;
				messageHandler
						.sendMessage(messageHandler
								.obtainMessage(AppInternalConstants.ROOT_SERVICE_CONNECTED));					
			}
			
			// Check for reduced feature set.
			if (Version.isServerFeatureNotSupported()) {
				/*
				 * Notify App that Server Supports Reduced Feature Set
				 */
				MSDCLog.e(" WARNING_MSDC_REDUCED_FEATURE_SET :  Server Version Incompatibility : Few Features are not supported");
				// This warning is sent whether or not the versions were compatible, and after the
				// connected message if one was posted.
				sMsdcEventSender.msdcError(AppConstants.WARNING_MSDC_REDUCED_FEATURE_SET,
						" Server Version Incompatibility : Few Features are not supported ");
			}
		} else {
			MSDCLog.i("ERROR_MSDC_SERVICE_UNAVAILABLE");
			// Root service unavailable
			messageHandler.sendMessage(messageHandler
					.obtainMessage(AppInternalConstants.ROOT_SERVICE_DISCONNECTED));
		}
	}

	/**
	 * Posts ROOT_SERVICE_DISCONNECTED, the same message used when initialization fails.
	 */
	public void onServiceDisconnected(ComponentName arg0) {
		// Clearing the proxy leaves the root-connected flag and isMSDCInitialized as they were.
		remoteLTEService = null;
		MSDCLog.i("RootService Disconnected");
		// Root service disconnected
		messageHandler.sendMessage(messageHandler
				.obtainMessage(AppInternalConstants.ROOT_SERVICE_DISCONNECTED));
	}

	private ILTERootServiceCallback mLTECallback = new ILTERootServiceCallback.Stub() {

		public void errorNotification(ServiceErrorNotification error)
				throws RemoteException {
			// The error id is read only for the log; the notification object itself is posted
			// unchanged as the message payload.
			MSDCLog.i("RemoteRootServiceConnection errorNotification Root"+error.getErrorId());
			// Root error
			messageHandler.sendMessage(messageHandler.obtainMessage(
					AppInternalConstants.ERROR_MSDC_MSG, error));
		}

	};

}
