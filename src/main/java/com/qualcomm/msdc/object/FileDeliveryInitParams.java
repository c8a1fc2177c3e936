/*
 * Carries optional file delivery setup values. Every field starts null, so readers must check each
 * one before unboxing or iterating it.
 */
package com.qualcomm.msdc.object;

import java.util.List;

public class FileDeliveryInitParams {
    public List<String> serviceClassNames;
    public Integer regTimeToLive;
    public Boolean cancelCaptureHistory;
    public Boolean enableWakeupNotification;

    public FileDeliveryInitParams() {
        serviceClassNames = null;
        enableWakeupNotification = null;
        regTimeToLive = null;
        cancelCaptureHistory = null;
    }

}
