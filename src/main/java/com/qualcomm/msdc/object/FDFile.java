/*
 * Record whose fields are set only in the constructor; the file id is stored but has no getter, so
 * callers see only the file info and the delivering service's handle.
 */
package com.qualcomm.msdc.object;

import com.qualcomm.ltebc.aidl.FileInfo;

/**
 * A file announced on a file delivery service: its id, its file info and the handle of the
 * service that delivered it.
 */
public class FDFile {
    private int fileId;
    private FileInfo fileInfo;
    private int serviceHandle;

    public FDFile(int fileId, FileInfo fileInfo, int serviceHandle) {
        this.fileId = fileId;
        this.fileInfo = fileInfo;
        this.serviceHandle = serviceHandle;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public int getServiceHandle() {
        return serviceHandle;
    }
}
