/*
 * Fills, at construction, a lookup from command and notification type names to the distinct
 * integer IDs 1 through 38. Both kinds of name share one numbering, and callers read the result
 * through the IdMap field.
 */
package com.qualcomm.ltebc.aidl;

import java.util.HashMap;
import java.util.Map;

// Maps command and notification type names to their numeric IDs.
class TypeIdMap {

   /**
    * Stays null until the constructor runs. A lookup of a name not listed returns null, so
    * unboxing that result straight into an int throws NullPointerException.
    */
   Map<String ,Integer> IdMap=null;

   public TypeIdMap ( ) {

       BuildIdMap(); // Builds map of cmd type string to cmd IDs.

   }

   private void BuildIdMap() {
       // A new map is made on each call, so a second call replaces the entries instead of adding
       // to them.
       IdMap = new HashMap<String, Integer>();
       IdMap.put("registerStreamingApp",1);
       IdMap.put("deregisterStreamingApp",2);
       IdMap.put("registerFdApp",3);
       IdMap.put("deregisterFdApp",4);
       IdMap.put("getStreamingServices",5);
       IdMap.put("startStreamingService",6);
       IdMap.put("stopStreamingService",7);
       IdMap.put("getFileDeliveryServices",8);
       IdMap.put("startCapture",9);
       IdMap.put("stopCapture",10);
       IdMap.put("getCapturedFileList",11);
       IdMap.put("deleteFile",12);
       IdMap.put("deleteAllCapturedFiles",13);
       IdMap.put("stopAllPendingCaptures",14);
       IdMap.put("setServiceClassFilter",15);
       IdMap.put("getVersion",16);
       IdMap.put("fdServices",17);
       IdMap.put("streamingServices",18);
       IdMap.put("serviceStarted",19);
       IdMap.put("serviceStopped",20);
       IdMap.put("mpdUpdated",21);
       IdMap.put("fileAvailable",22);
       IdMap.put("serviceUpdatesAvailable",23);
       IdMap.put("broadcastCoverage",24);
       IdMap.put("serviceStalled",25);
       IdMap.put("serviceError",26);
       IdMap.put("msiError",27);
       IdMap.put("serviceInitiated",28);
       IdMap.put("fileList",29);
       IdMap.put("msiSuccess",30);
       // Names that read as commands resume here after a run of notification-like names, so the
       // size of an ID does not tell which kind it is.
       IdMap.put("setOptIn",31);
       IdMap.put("getRunningFdServices",32);
       IdMap.put("runningFdServices",33);
       IdMap.put("enableSignalLevelMonitoring",34);
       IdMap.put("disableSignalLevelMonitoring",35);
       IdMap.put("signalLevelNotification",36);
       IdMap.put("registerNetworkService",37);
       IdMap.put("deregisterNetworkService",38);
   }
}
