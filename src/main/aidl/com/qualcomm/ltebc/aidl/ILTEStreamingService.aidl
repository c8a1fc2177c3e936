package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.DeregisterStreamingApp;
import com.qualcomm.ltebc.aidl.GetStreamingServices;
import com.qualcomm.ltebc.aidl.ILTEStreamingServiceCallback;
import com.qualcomm.ltebc.aidl.RegisterStreamingApp;
import com.qualcomm.ltebc.aidl.SetOptIn;
import com.qualcomm.ltebc.aidl.SetServiceClassFilter;
import com.qualcomm.ltebc.aidl.StartStreamingService;
import com.qualcomm.ltebc.aidl.StopStreamingService;
import com.qualcomm.ltebc.aidl.StreamingServices;

interface ILTEStreamingService {
    int createAppInstanceId(String appId, out String[] appInstanceId);
    int register(in RegisterStreamingApp registerStreamingApp, ILTEStreamingServiceCallback callback);
    int deregister(in DeregisterStreamingApp deregisterStreamingApp, ILTEStreamingServiceCallback callback);
    int setServiceClassFilter(in SetServiceClassFilter setServiceClassFilter);
    int setOptIn(in SetOptIn setOptIn);
    StreamingServices getStreamingServices(in GetStreamingServices getStreamingServices);
    int startStreamingService(in StartStreamingService startStreamingService);
    int stopStreamingService(in StopStreamingService stopStreamingService);
}
