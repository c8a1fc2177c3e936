/*
 * Holds a received list of running services as raw JSON, plus a map from each service handle to
 * the URIs running under it. The JSON arrives either through a Parcel or through setJsonString.
 * Both paths run parseJson, which walks message.body.serviceList and groups its entries by handle.
 * Only the raw string travels on writeToParcel, so the receiving side rebuilds the map by parsing
 * it again.
 */
package com.qualcomm.ltebc.aidl;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class RunningFdServiceList implements Parcelable {
    
    private String jsonString;
    private String appInstanceId;
    
    /**
     * Keyed by serviceHandle, with entries that share a handle kept in one list in arrival order.
     * The map is never cleared, so each parse adds to whatever earlier parses left.
     */
    Map<Integer, List<RunningFdServiceInfo>> runningFdServicesMap = 
            new HashMap<Integer, List<RunningFdServiceInfo>>();
    
    public RunningFdServiceList() {
        
    }

    RunningFdServiceList(Parcel in) {
        readFromParcel(in);
    }
    
    static final Parcelable.Creator<RunningFdServiceList> CREATOR
         = new Parcelable.Creator<RunningFdServiceList>() {
        public RunningFdServiceList createFromParcel(Parcel in) {
            return new RunningFdServiceList(in);
        }

        public RunningFdServiceList[] newArray(int size) {
            return new RunningFdServiceList[size];
        }
    };
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonString);
    }

    void readFromParcel(Parcel in) {
        String tempString = in.readString();
        jsonString = tempString;
        parseJson(tempString);
    }
    
    public void setJsonString(String msgJsonStr){
        jsonString = msgJsonStr;
        // The id is taken here and then read again by parseJson from message.appInstanceId, which
        // overwrites it when parsing gets that far.
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
        parseJson(jsonString); 
    }
    
    private void parseJson(String jsonStr) {
        
        if (jsonStr == null){
            return;
        }
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(jsonStr);
            JSONObject messageObject = jObject.getJSONObject("message");
            
            appInstanceId = messageObject.getString("appInstanceId");           
            
            JSONObject bodyObject = messageObject.getJSONObject("body");
            
            JSONArray serviceListObj = bodyObject
                    .getJSONArray("serviceList");

            for (int i = 0; i < serviceListObj.length(); i++) {

                JSONObject serviceListItemJson = serviceListObj
                        .getJSONObject(i);

                int serviceHandle = serviceListItemJson
                        .getInt("serviceHandle");
                String uri = serviceListItemJson.getString("uri");

                List<RunningFdServiceInfo> fdServicesList = null;
                // Example: entries {5,"a"}, {5,"b"}, {7,"c"} end up as 5 -> [a, b] and 7 -> [c],
                // because the second 5 finds the existing list and appends to it.
                if(runningFdServicesMap.containsKey(serviceHandle))
                {
                    fdServicesList = runningFdServicesMap.get(serviceHandle);
                }
                else 
                {
                    fdServicesList = new ArrayList<RunningFdServiceInfo>();
                }
                           
                RunningFdServiceInfo serviceInfo = new RunningFdServiceInfo();
                serviceInfo.setUri(uri);
                
                fdServicesList.add(serviceInfo);
                runningFdServicesMap.put(serviceHandle, fdServicesList);
            }
        } catch (JSONException e) {
            // A missing or mistyped key stops the loop. Items added before it stay in the map, the
            // rest are dropped, and only a stack trace is printed.
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the live map, not a copy, so changes the caller makes show up in later reads.
     */
    public Map<Integer, List<RunningFdServiceInfo>> getRunningFdServiceList() {
        return runningFdServicesMap;
    }
}
