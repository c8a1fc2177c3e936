/*
 * Wraps a notification that a service stopped, holding the raw JSON plus the service handle and
 * app instance id parsed from it. setJsonString and the Parcel constructor both store the string
 * and parse it. writeToParcel sends only the stored string, leaving the receiver to parse it
 * again.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStoppedNotification implements Parcelable {

    /**
     * Remains 0 if no message has been parsed or the body lacked a usable serviceHandle.
     */
    private int serviceHandle = 0;
    private String jsonString;
    private String appInstanceId;
    
    public ServiceStoppedNotification(){
        
    }

    ServiceStoppedNotification(Parcel in) {

        readFromParcel(in);
    }

    static final Parcelable.Creator<ServiceStoppedNotification> CREATOR = new Parcelable.Creator<ServiceStoppedNotification>() {

        public ServiceStoppedNotification createFromParcel(Parcel in) {
            
            return new ServiceStoppedNotification(in);
        }

        public ServiceStoppedNotification[] newArray(int size) {

            return new ServiceStoppedNotification[size];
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
        parseJson(jsonString); 
    }
    
    private void parseJson(String jsonStr) {

        if (jsonStr == null) return;
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            
            //message
            JSONObject messageObject = jObject.getJSONObject("message");           
            // The id is set before the body is read, so a message with no body still updates the
            // id while serviceHandle keeps its old value, and the exception is only printed.
            appInstanceId = messageObject.getString("appInstanceId");           
            
            //body
            JSONObject bodyObject = messageObject.getJSONObject("body");
            
            serviceHandle = bodyObject.getInt("serviceHandle");

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public int getServiceHandle() {
        return serviceHandle;
    }
    
    public  String getAppInstanceId() {
        return appInstanceId;
    }

}
