package com.qualcomm.ltebc.aidl;

import com.qualcomm.ltebc.aidl.ServiceErrorNotification;

interface ILTERootServiceCallback {
    void errorNotification(in ServiceErrorNotification error);
}
