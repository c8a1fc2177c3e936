/*
 * Wraps a notification that a service has stalled, carrying its handle, an error id and message,
 * and the app instance id. Incoming JSON is stored as received and written back to a Parcel
 * unchanged. The Parcel read path parses message.appInstanceId and the three body fields.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStalledNotification implements Parcelable {
    
    /**
     * serviceHandle and errorId default to 0, and errorMsg to null, until a successful parse sets
     * them.
     */
    private int serviceHandle = 0;
    private int errorId = 0;
    private String errorMsg;
    private String jsonString;
    private String appInstanceId;
    
    public ServiceStalledNotification(){
        
    }

    ServiceStalledNotification(Parcel in) {

        readFromParcel(in);
    }

    static final Parcelable.Creator<ServiceStalledNotification> CREATOR = new Parcelable.Creator<ServiceStalledNotification>() {

        public ServiceStalledNotification createFromParcel(Parcel in) {
            
            return new ServiceStalledNotification(in);
        }

        public ServiceStalledNotification[] newArray(int size) {

            return new ServiceStalledNotification[size];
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
        // Only the id is refreshed here. parseJson is not called, so the getters for handle, error
        // id and message keep their earlier values.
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
            
            // Reads happen in order, so a missing errorId leaves serviceHandle updated but errorId
            // and errorMsg unchanged, and the exception is only printed.
            serviceHandle = bodyObject.getInt("serviceHandle");
            errorId = bodyObject.getInt("errorId");
            errorMsg = bodyObject.getString("errorMsg");
            
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public int getServiceHandle() {
        return serviceHandle;
    }
    
    public int getErrorId() {
        return errorId;
    }
    
    public String getErrorMsg(){
        return errorMsg;
    }
    
    public  String getAppInstanceId(){
        return appInstanceId;
    }

}
