/*
 * Parcelable request that registers a streaming app, sent as one JSON string that JsonUtils
 * combines from a "registerStreamingApp" header, the app instance id and an empty body. Writing
 * always regenerates that string from appInstanceId. Reading keeps the received string in
 * jsonString and recovers only the id from it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RegisterStreamingApp implements Parcelable {

    private static final String TYPE = "registerStreamingApp";
    private String jsonString;
    private String appInstanceId;
    
    public RegisterStreamingApp(
            String appInstanceId) {
        this.appInstanceId = appInstanceId;
        
    }
    
    RegisterStreamingApp(Parcel in) {
        readFromParcel(in);
    }
  
   static final Parcelable.Creator<RegisterStreamingApp> CREATOR = new Parcelable.Creator<RegisterStreamingApp>() {

        public RegisterStreamingApp createFromParcel(Parcel packet) {
            return new RegisterStreamingApp(packet);         
        }

        public RegisterStreamingApp[] newArray(int size) {
            return new RegisterStreamingApp[size];
        }
    };
    
    void readFromParcel(Parcel in) {
        // The raw string is kept unchanged so getJsonString can hand back exactly what arrived,
        // header and body included.
        jsonString = in.readString();
        
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        String objJsonStr = toJsonString();
        
        dest.writeString(objJsonStr);
    }

    private String toJsonString() {
        JSONObject jsonObj = null;
        JSONObject jsonHeaderObj = null;
        JSONObject jsonBodyObj = null;
        //Body
        jsonBodyObj = new JSONObject();
        
        jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
        
        jsonObj = JsonUtils.CreateFinalJsonObj(
                appInstanceId, jsonHeaderObj, jsonBodyObj);
        return jsonObj.toString();
    }
    
    public String getJsonString() {
        return jsonString;
    }
    
    public String getAppInstanceId() {
        return appInstanceId;
    }
}
