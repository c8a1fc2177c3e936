/*
 * Wraps a notice that service updates are available. Only the app instance id is read out of its
 * JSON, and any body stays untouched inside the stored string. The Parcel path parses
 * message.appInstanceId itself, setJsonString asks JsonUtils instead, and writeToParcel passes the
 * stored string on as received.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUpdatesAvailable implements Parcelable {
    
    private String jsonString;
    private String appInstanceId;
    
    public ServiceUpdatesAvailable(){
        
    }

    ServiceUpdatesAvailable(Parcel in) {

        readFromParcel(in);
    }

    static final Parcelable.Creator<ServiceUpdatesAvailable> CREATOR = new Parcelable.Creator<ServiceUpdatesAvailable>() {

        public ServiceUpdatesAvailable createFromParcel(Parcel in) {
            
            return new ServiceUpdatesAvailable(in);
        }

        public ServiceUpdatesAvailable[] newArray(int size) {

            return new ServiceUpdatesAvailable[size];
        }
    };

    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        // An instance built with the no-argument constructor and never given a string writes null
        // here.
        dest.writeString(jsonString);
    }

    void readFromParcel(Parcel in) {
        String tempString = in.readString();
        jsonString = tempString;
        parseJson(tempString);
    }
    
    public void setJsonString(String msgJsonStr){
        jsonString = msgJsonStr;
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
    }
    
    private void parseJson(String jsonStr) {

        if (jsonStr == null) return;
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            
            //message
            JSONObject messageObject = jObject.getJSONObject("message");           
            // Nothing else is parsed, so a missing message or appInstanceId leaves the id
            // unchanged and only prints the exception.
            appInstanceId = messageObject.getString("appInstanceId");           

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
    public  String getAppInstanceId() {
        return appInstanceId;
    }
}
