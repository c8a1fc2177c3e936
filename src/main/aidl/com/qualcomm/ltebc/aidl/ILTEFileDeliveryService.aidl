package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.DeleteFile;
import com.qualcomm.ltebc.aidl.DeregisterFdApp;
import com.qualcomm.ltebc.aidl.FdServices;
import com.qualcomm.ltebc.aidl.FileList;
import com.qualcomm.ltebc.aidl.GetCapturedFileList;
import com.qualcomm.ltebc.aidl.GetFileDeliveryServices;
import com.qualcomm.ltebc.aidl.GetRunningFdServices;
import com.qualcomm.ltebc.aidl.ILTEFileDeliveryServiceCallback;
import com.qualcomm.ltebc.aidl.RegisterFdApp;
import com.qualcomm.ltebc.aidl.RunningFdServiceList;
import com.qualcomm.ltebc.aidl.SetOptIn;
import com.qualcomm.ltebc.aidl.SetServiceClassFilter;
import com.qualcomm.ltebc.aidl.StartCapture;
import com.qualcomm.ltebc.aidl.StopCapture;

interface ILTEFileDeliveryService {
    int createAppInstanceId(String appId, out String[] appInstanceId);
    int register(in RegisterFdApp registerFdApp, ILTEFileDeliveryServiceCallback callback);
    int deregister(in DeregisterFdApp deregisterFdApp, ILTEFileDeliveryServiceCallback callback);
    int setServiceClassFilter(in SetServiceClassFilter setServiceClassFilter);
    int setOptIn(in SetOptIn setOptIn);
    FdServices getFileDeliveryServices(in GetFileDeliveryServices getFileDeliveryServices);
    FileList getCapturedFileList(in GetCapturedFileList getCapturedFileList);
    RunningFdServiceList getRunningFdServices(in GetRunningFdServices getRunningFdServices);
    int startCapture(in StartCapture startCapture);
    int stopCapture(in StopCapture stopCapture);
    int deleteFile(in DeleteFile deleteFile);
}
