/*
 * Registration request for a file delivery application. It holds an app instance id, an optional
 * registration time to live and a wakeup notification destination id. writeToParcel builds a fresh
 * registerFdApp message through JsonUtils. The receiving side keeps the raw text and recovers only
 * the app instance id from it; the time to live and destination id are not decoded from parcels.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFdApp implements Parcelable {
	private String jsonString;
    private String appInstanceId;
    private Integer regTimeToLive;
    private String wakeupNotificationDestinationId;
    
    private final static String TYPE = "registerFdApp";
	
	public RegisterFdApp(String appInstanceId) {
        this.appInstanceId = appInstanceId;
        // Null means no timeToLive key is written; the destination id defaults to an empty string,
        // which is still sent.
        regTimeToLive = null;
        wakeupNotificationDestinationId = "";
	}
	
	public RegisterFdApp(String appInstanceId, Integer regTimeToLive, String wakeupNotificationDestinationId) {
        this.appInstanceId = appInstanceId;
        this.regTimeToLive = regTimeToLive;
        this.wakeupNotificationDestinationId = wakeupNotificationDestinationId;
	}
	
    RegisterFdApp(Parcel in) {
    	readFromParcel(in); 
    }

	void readFromParcel(Parcel in) {
		jsonString = in.readString();
        // Only the id is recovered here, so regTimeToLive stays null in a parceled copy, and
        // writing that copy again omits timeToLive.
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		String objJsonStr = toJsonString();
		dest.writeString(objJsonStr);
	}
	
	private String toJsonString() {
		
		JSONObject jsonBodyObj = null;
		JSONObject jsonHeaderObj = null;
		JSONObject jsonObj = null;
			
		jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
		
		jsonBodyObj = new JSONObject();
		// Only a non-null time to live adds the key, so a value of 0 is still sent as timeToLive
		// 0.
		if (regTimeToLive != null) {
			try {
				jsonBodyObj.put("timeToLive", regTimeToLive);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonBodyObj.put("wakeupNotificationDestinationId", wakeupNotificationDestinationId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		jsonObj = JsonUtils.CreateFinalJsonObj(appInstanceId, jsonHeaderObj, jsonBodyObj);
		
		return jsonObj.toString();
	}

	public String getJsonString() {
		return jsonString;
	}
	
    public String getAppInstanceId() {
        return appInstanceId;
    }
    
    public Integer getRegTimeToLive() {
        return regTimeToLive;
    }
    
    public void setRegTimeToLive(Integer regTimeToLive) {
        this.regTimeToLive = regTimeToLive;
    }
	
    static final Parcelable.Creator<RegisterFdApp> CREATOR
			  = new Parcelable.Creator<RegisterFdApp>() {
				public RegisterFdApp createFromParcel(Parcel in) {
					return new RegisterFdApp(in);
				}
			
				public RegisterFdApp[] newArray(int size) {
					return new RegisterFdApp[size];
				}
			};
}
