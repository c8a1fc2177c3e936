package com.qualcomm.msdc.object;

/**
 * Parameters of terminateFileDeliveryService.
 */
public class FileDeliveryTerminateParams {
}
