/*
 * Holds one file delivery service's ServiceInfo, its current state, the files it carries and
 * optional running-service details. addFile and deleteFile change in place the list given to the
 * constructor or to setFiles, so that list must be non-null and mutable. runningFdServiceInfo
 * stays null until setRunningFdServiceInfo is called.
 */
package com.qualcomm.msdc.object;

import com.qualcomm.ltebc.aidl.RunningFdServiceInfo;
import com.qualcomm.ltebc.aidl.ServiceInfo;

import java.util.List;

public class FDService {
    private ServiceInfo serviceInfo;
    private FDServiceState state;
    private List<FDFile> files;
    private List<RunningFdServiceInfo> runningFdServiceInfo;

    public FDService(ServiceInfo serviceInfo, FDServiceState state, List<FDFile> files) {
        super();
        this.serviceInfo = serviceInfo;
        this.state = state;
        this.files = files;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public FDServiceState getState() {
        return state;
    }

    public void setState(FDServiceState state) {
        this.state = state;
    }

    public List<FDFile> getFiles() {
        return files;
    }

    public void setFiles(List<FDFile> files) {
        this.files = files;
    }

    public void addFile(FDFile file) {
        files.add(file);
    }

    public void deleteFile(FDFile file) {
        // Removes the first element equal to file and does nothing if there is none.
        files.remove(file);
    }

    public List<RunningFdServiceInfo> getRunningFdServiceInfo() {
        return runningFdServiceInfo;
    }

    public void setRunningFdServiceInfo(List<RunningFdServiceInfo> runningFdServiceInfo) {
        this.runningFdServiceInfo = runningFdServiceInfo;
    }
}
