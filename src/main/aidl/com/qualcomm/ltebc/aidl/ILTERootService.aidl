package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.ILTERootServiceCallback;
import com.qualcomm.ltebc.aidl.InitializeRoot;

interface ILTERootService {
    int initialize(in InitializeRoot initializeRoot, ILTERootServiceCallback callback);
    String getVersion();
}
