/*
 * Request that sets a single opt-in flag for an app instance. It is built from the id and a
 * boolean. On writeToParcel, a new JSON message is assembled through JsonUtils from a "setOptIn"
 * header and a body that holds the flag as a number. On the receiving side only the raw string and
 * the id are recovered, and optIn keeps its default of false.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SetOptIn implements Parcelable {

    private static final String TYPE = "setOptIn";
    private String jsonString;
    private String appInstanceId;
    private boolean optIn = false;
    
    public SetOptIn(
            String appInstanceId, boolean optIn) {
        this.appInstanceId = appInstanceId;
        this.optIn = optIn;
        
    }
    
    SetOptIn(Parcel in) {
        readFromParcel(in);
    }
    
   static final Parcelable.Creator<SetOptIn> CREATOR = new Parcelable.Creator<SetOptIn>() {

        public SetOptIn createFromParcel(Parcel packet) {
            return new SetOptIn(packet);         
        }

        public SetOptIn[] newArray(int size) {
            return new SetOptIn[size];
        }
        
         
    };
    
    void readFromParcel(Parcel in) {
        jsonString = in.readString();
        
        // optIn is not parsed back, so a received instance that is written again sends optIn as 0.
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The message is generated from the fields on each write, so jsonString is never what gets
        // sent.
        String objJsonStr = toJsonString();
        
        dest.writeString(objJsonStr);
        
    }

    private String toJsonString() {
        JSONObject jsonObj = null;
        JSONObject jsonHeaderObj = null;
        JSONObject jsonBodyObj = null;
        
        jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
       
        jsonBodyObj = CreateBody();
        jsonObj = JsonUtils.CreateFinalJsonObj(
                appInstanceId, jsonHeaderObj, jsonBodyObj);
        
        return jsonObj.toString();
    }
    
    private JSONObject CreateBody() {
        JSONObject jsonBodyObj = new JSONObject();
        try {
            // optIn is sent as 1 or 0
            int intOptIn = 0;
            // Example: true becomes {"optIn":1} and false becomes {"optIn":0}.
            intOptIn = optIn ? 1 : 0;
            jsonBodyObj.put("optIn", intOptIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBodyObj;
    }
    
    public String getJsonString() {
        return jsonString;
    }
    
    public String getAppInstanceId() {
        return appInstanceId;
    }
}
