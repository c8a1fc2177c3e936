package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.BroadcastCoverageNotification;
import com.qualcomm.ltebc.aidl.SignalLevelNotification;

interface ILTENetworkServiceCallback {
    void broadcastCoverageNotification(in BroadcastCoverageNotification bcState);
    void signalLevelNotification(in SignalLevelNotification signalLevel);
}
