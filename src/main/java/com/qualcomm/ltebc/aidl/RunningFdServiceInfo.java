/*
 * Plain holder of one capture's URI; until it is set, the URI is null.
 */
package com.qualcomm.ltebc.aidl;

/**
 * One running capture of a file delivery service.
 */
public class RunningFdServiceInfo {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
