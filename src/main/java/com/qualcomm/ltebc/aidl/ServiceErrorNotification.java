/*
 * Represents an error report for one service, holding a service handle, an error id and message,
 * and the app instance id. Received JSON, from a Parcel or from setJsonString, is kept as is and
 * parsed from message.body into those fields. writeToParcel forwards only that kept string. The
 * setters and createJSONString form a separate path that builds a new message from the fields,
 * with no header and without touching jsonString.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceErrorNotification implements Parcelable {
    
    /**
     * Stays 0 until a parse reads serviceHandle, and no setter changes it, so createJSONString
     * sends 0 unless a message was parsed first.
     */
    private int serviceHandle = 0;
    private int errorId = 0;
    private String errorMsg;
    private String jsonString;
    private String appInstanceId;
    
    public ServiceErrorNotification(){
        
    }
    
    ServiceErrorNotification(Parcel in) {
        readFromParcel(in);
    }

    static final Parcelable.Creator<ServiceErrorNotification> CREATOR = new Parcelable.Creator<ServiceErrorNotification>() {

        public ServiceErrorNotification createFromParcel(Parcel in) {
            
            return new ServiceErrorNotification(in);
        }

        public ServiceErrorNotification[] newArray(int size) {

            return new ServiceErrorNotification[size];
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
        // The id is read twice: once here through JsonUtils and again by parseJson, whose value
        // wins when message.appInstanceId is present.
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
        parseJson(jsonString); 
    }
    
    private JSONObject createBody() {

        Log.i("ServiceError", "createJsonBody()");

        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("serviceHandle", serviceHandle);
            jsonBodyObj.put("errorId", errorId);
            // With org.json, putting a null value removes the key, so an unset errorMsg is left
            // out of the body instead of being written as null.
            jsonBodyObj.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBodyObj;
    }

    public String createJSONString() {

        Log.i("ServiceError", "createJSONString");
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonMsgObj = new JSONObject();

        try {

            // Example: for appInstanceId "x", handle 3, error 2 and message "m", the result is
            // shaped as
            // {"message":{"appInstanceId":"x","body":{"serviceHandle":3,"errorId":2,"errorMsg":"m"}}}.
            jsonMsgObj.put("appInstanceId", appInstanceId);
            jsonMsgObj.put("body", createBody());
            jsonObj.put("message", jsonMsgObj);

        } catch (JSONException e) {

            e.printStackTrace();

        }
        return jsonObj.toString();
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setAppInstanceId(String appInstanceId) {
        this.appInstanceId = appInstanceId;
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
            // Fields are assigned one by one. If errorMsg is missing, serviceHandle and errorId
            // already hold the new values while errorMsg keeps its old one.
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
