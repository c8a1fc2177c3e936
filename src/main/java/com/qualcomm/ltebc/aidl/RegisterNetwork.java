/*
 * Carries a request with no body fields across a Parcel as one JSON string. The sending side
 * builds it from an app instance id, and writeToParcel assembles a fresh message through JsonUtils
 * with a "registerNetworkService" header and an empty body. The receiving side keeps the raw
 * string and pulls the id back out of it. jsonString is set only on that read path, so an instance
 * made with the public constructor returns null from getJsonString.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RegisterNetwork implements Parcelable {
    
    private static final String TYPE = "registerNetworkService";
    private String jsonString;
    private String appInstanceId;
    
    public RegisterNetwork(
            String appInstanceId) {
        this.appInstanceId = appInstanceId;     
    }
    
    RegisterNetwork(Parcel in) {
        readFromParcel(in);
    }
  
   static final Parcelable.Creator<RegisterNetwork> CREATOR = new Parcelable.Creator<RegisterNetwork>() {

        public RegisterNetwork createFromParcel(Parcel packet) {
            return new RegisterNetwork(packet);         
        }

        public RegisterNetwork[] newArray(int size) {
            return new RegisterNetwork[size];
        }
    };
    
    void readFromParcel(Parcel in) {
        jsonString = in.readString();
        
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The message is rebuilt from appInstanceId on every write and jsonString is not used, so
        // re-sending a received instance sends a new message that holds only the id.
        String objJsonStr = toJsonString();
        
        dest.writeString(objJsonStr);
    }

    private String toJsonString() {
        JSONObject jsonObj = null;
        JSONObject jsonHeaderObj = null;
        JSONObject jsonBodyObj = null;
        
        jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
        jsonBodyObj = new JSONObject();
        //Create the final json object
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
