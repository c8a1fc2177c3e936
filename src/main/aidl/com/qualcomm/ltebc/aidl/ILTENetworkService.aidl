package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.DeregisterNetwork;
import com.qualcomm.ltebc.aidl.DisableSignalLevelMonitoring;
import com.qualcomm.ltebc.aidl.EnableSignalLevelMonitoring;
import com.qualcomm.ltebc.aidl.ILTENetworkServiceCallback;
import com.qualcomm.ltebc.aidl.RegisterNetwork;

interface ILTENetworkService {
    int createAppInstanceId(String appId, out String[] appInstanceId);
    int register(in RegisterNetwork registerNetwork, ILTENetworkServiceCallback callback);
    int deregister(in DeregisterNetwork deregisterNetwork, ILTENetworkServiceCallback callback);
    int enableSignalLevelMonitoring(in EnableSignalLevelMonitoring enableSignalLevelMonitoring);
    int disableSignalLevelMonitoring(in DisableSignalLevelMonitoring disableSignalLevelMonitoring);
}
