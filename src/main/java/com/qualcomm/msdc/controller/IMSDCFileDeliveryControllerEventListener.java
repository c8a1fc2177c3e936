package com.qualcomm.msdc.controller;

import com.qualcomm.msdc.object.FDFile;

/** This has all the callbacks of the MSDC FileDelivery Controller methods.
 */
public interface IMSDCFileDeliveryControllerEventListener {

    /** Generates whenever File Delivery Service is initialized */
    void fileDeliveryServiceInitializeConfirmation();

    /** Whenever there is any error in File Delivery Service, it will generate this
     * call back to intimate that error.
     * @param errorCode the error code
     * @param errorMessage will have some error message string to give additional information
     * @param serviceHandle will have the service handle for this error or can be null
     */
    void fileDeliveryServiceError(int errorCode, String errorMessage,  Integer serviceHandle);

    /** Generates when a new list of file is available or the file properties have been
     * updated.
     */
    void fileDeliveryServiceListUpdate();

    /** Generates whenever a new file is available in the FileDelivery Service */
    void fileAvailable(int serviceHandle, FDFile fdfile);

    /** Whenever this event is received, the application should reset all its notifications of File Delivery Service.
     */
    void resetFileDeliveryNotification();
}
