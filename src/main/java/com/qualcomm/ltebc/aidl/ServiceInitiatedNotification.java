/*
 * Wraps a notification that a service was initiated, keeping the received JSON along with the
 * service handle and app instance id read from it. A Parcel read parses message.appInstanceId and
 * message.body.serviceHandle. writeToParcel sends the stored string back unchanged, so the
 * receiver parses it again.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInitiatedNotification implements Parcelable {
    
    private int serviceHandle = 0;
    private String jsonString;
    private String appInstanceId;
    
    public ServiceInitiatedNotification(){
        
    }

    ServiceInitiatedNotification(Parcel in) {

        readFromParcel(in);
    }

    static final Parcelable.Creator<ServiceInitiatedNotification> CREATOR = new Parcelable.Creator<ServiceInitiatedNotification>() {

        public ServiceInitiatedNotification createFromParcel(Parcel in) {
            
            return new ServiceInitiatedNotification(in);
        }

        public ServiceInitiatedNotification[] newArray(int size) {

            return new ServiceInitiatedNotification[size];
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
        // Unlike the Parcel path, this does not call parseJson. serviceHandle keeps its previous
        // value (0 on a fresh object), and only the id is refreshed through JsonUtils.
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
    }
    
    private void parseJson(String jsonStr) {

        if (jsonStr == null) return;
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            
            //message
            JSONObject messageObject = jObject.getJSONObject("message");           
            appInstanceId = messageObject.getString("appInstanceId");           
            
            //body
            JSONObject bodyObject = messageObject.getJSONObject("body");            
            // A JSONException here or above is printed and swallowed, so the id may already be
            // updated while serviceHandle keeps its old value.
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
