package com.qualcomm.msdc.controller;

import com.qualcomm.msdc.object.FileDeliveryInitParams;
import com.qualcomm.msdc.object.FileDeliveryTerminateParams;

/** Interface for the MSDC FileDelivery Controller.
 */

public interface IMSDCFileDeliveryController {

    /** Initialize the File Delivery Service with various parameters specified in {@link FileDeliveryInitParams} object */
    void initializeFileDeliveryService(FileDeliveryInitParams mInitFDParams);

    /** Terminate the File Delivery Service based on the {@link FileDeliveryTerminateParams} parameter */
    void terminateFileDeliveryService(FileDeliveryTerminateParams mFDTerminateParams);

    /** Start the capture of multiple files from a service handle */
    void startFileCapture(int serviceHandle);

    /** Start the capture of a single file from a service handle */
    void startFileCapture(int serviceHandle, String uriname);

    /** Stop the capture of multiple files from a service handle */
    void stopFileCapture(int serviceHandle);

    /** Stop the capture of a single file from a service handle */
    void stopFileCapture(int serviceHandle, String uriname);

    /** Delete a single captured file by the name of the file */
    void deleteFile(int serviceHandle, String fileName);

    /** Delete all the captured files from a service handle  */
    void deleteAllCapturedFiles(int serviceHandle);

    /** Add a new MSDC File Delivery Event Listener for getting notified about the File Delivery Service API Events  */
    void addFileDeliveryEventListener(IMSDCFileDeliveryControllerEventListener msdcEvents);

    /** Remove a previously added File Delivery Event Listener */
    void removeFileDeliveryEventListener(IMSDCFileDeliveryControllerEventListener msdcEvents);
}
