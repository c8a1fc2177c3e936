/*
 * Wraps a notification that a service started, exposing the service handle and app instance id
 * found in its JSON. Both setJsonString and the Parcel read store the string and run parseJson
 * over message.appInstanceId and message.body.serviceHandle. writeToParcel sends the stored string
 * on unchanged.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStartedNotification implements Parcelable {

    private int serviceHandle = 0;
    private String jsonString;
    private String appInstanceId;
    
    public ServiceStartedNotification(){
        
    }

    ServiceStartedNotification(Parcel in) {

        readFromParcel(in);
    }

    static final Parcelable.Creator<ServiceStartedNotification> CREATOR = new Parcelable.Creator<ServiceStartedNotification>() {

        public ServiceStartedNotification createFromParcel(Parcel in) {
            
            return new ServiceStartedNotification(in);
        }

        public ServiceStartedNotification[] newArray(int size) {

            return new ServiceStartedNotification[size];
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
        // There is no JsonUtils call here, so the id comes only from parseJson, and a message
        // without message.appInstanceId leaves the id as it was.
        parseJson(jsonString); 
    }
    
    private void parseJson(String jsonStr) {

        // A fresh object writes a null jsonString, so its copy on the other side lands here and
        // keeps serviceHandle at 0 and the id at null.
        if (jsonStr == null) return;
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            
            //message
            JSONObject messageObject = jObject.getJSONObject("message");           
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
