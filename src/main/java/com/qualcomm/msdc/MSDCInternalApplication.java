/*
 * Static holder for MSDC-wide state: the init and terminate parameter objects, the app instance
 * ids and the initialized flag, plus a helper that logs a message and optionally shows it or
 * records it.
 */
package com.qualcomm.msdc;

import android.widget.Toast;

import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.object.FileDeliveryInitParams;
import com.qualcomm.msdc.object.FileDeliveryTerminateParams;
import com.qualcomm.msdc.object.MSDCAppManagerInitParams;
import com.qualcomm.msdc.object.StreamingInitParams;

public class MSDCInternalApplication {
    /**
     * A Boolean rather than a boolean, so null can mean the choice has not been made;
     * cleanMSDCApplication returns it to null.
     */
    private static Boolean sCreateNewAppInstanceId = null;
    public static String sFdAppInstanceId,sNetworkAppInstanceId,sStreamingAppInstanceId;
    public static MSDCAppManagerInitParams mSDCAppManagerInitParams = null;
    public static FileDeliveryInitParams fileDeliveryInitParams = null;
    public static StreamingInitParams streamingInitParams = null;
    public static FileDeliveryTerminateParams fileDeliveryTermniateParams = null;
    public static Boolean  isMSDCInitialized = false;
    /***************************************************************************
     * displays message in a toast
     **************************************************************************/
    public static void makeToast(String displayMsg)
    {
        MSDCLog.i(displayMsg);
        if(MSDCLog.isToastEnabled)
        {
            // Needs MSDCApplication to have been constructed with a context first, since
            // getAppContext returns that stored context.
            Toast.makeText(MSDCApplication.getAppContext(), displayMsg, Toast.LENGTH_SHORT).show();
        }
        if(MSDCLog.isEventLogEnabled)
        {
            MSDCLog.writeEventLog(displayMsg);
        }
    }
    
    public static Boolean getsCreateNewAppInstanceId() {
        return sCreateNewAppInstanceId;
    }
    
    public static void setsCreateNewAppInstanceId(Boolean sCreateNewAppInstanceId) {
        MSDCInternalApplication.sCreateNewAppInstanceId = sCreateNewAppInstanceId;
    }

    
    /**
     * Clears the parameter objects and the instance id choice, but leaves the three app instance
     * ids and isMSDCInitialized unchanged.
     */
    public static void cleanMSDCApplication()
    {
        sCreateNewAppInstanceId = null;
        fileDeliveryInitParams = null;
        mSDCAppManagerInitParams = null;
        streamingInitParams = null;
        fileDeliveryTermniateParams = null;
    }
    
    
    

}
