/*
 * Pairs service info, fixed at construction, with a state that setState changes in place, so every
 * holder of this object sees the new state.
 */
package com.qualcomm.msdc.object;

import com.qualcomm.ltebc.aidl.ServiceInfo;

/**
 * Wraps a streaming service with its state.
 */
public class StreamingService {
    private ServiceInfo serviceInfo;
    private StreamingServiceState state;

    public StreamingService(ServiceInfo serviceInfo, StreamingServiceState state) {
        this.serviceInfo = serviceInfo;
        this.state = state;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public StreamingServiceState getState() {
        return state;
    }

    public void setState(StreamingServiceState state) {
        this.state = state;
    }
}
