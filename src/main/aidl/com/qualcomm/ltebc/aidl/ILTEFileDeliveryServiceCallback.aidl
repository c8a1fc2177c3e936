package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.BroadcastCoverageNotification;
import com.qualcomm.ltebc.aidl.FileAvailableNotification;
import com.qualcomm.ltebc.aidl.ServiceErrorNotification;
import com.qualcomm.ltebc.aidl.ServiceUpdatesAvailable;

interface ILTEFileDeliveryServiceCallback {
    void fileAvailable(in FileAvailableNotification info);
    void serviceUpdatesAvailable(in ServiceUpdatesAvailable serviceInfo);
    void broadcastCoverageNotification(in BroadcastCoverageNotification bcNotification);
    void serviceError(in ServiceErrorNotification errorInfo);
}
