/*
 * Wraps an MPD update notification as one JSON string. Only the text is parceled, and on reading
 * it is decoded into the app instance id and body.serviceHandle. setJsonString stores the text and
 * the id but does not run parseJson, so serviceHandle keeps its previous value, 0 on a new object,
 * until the instance goes through a parcel.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MpdUpdateNotification implements Parcelable {
    private String jsonString;
    private int serviceHandle = 0;
    private String appInstanceId;

    public MpdUpdateNotification() {}
    
    MpdUpdateNotification(Parcel in) {
    	readFromParcel(in);     	
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsonString);
	}
	
	void readFromParcel(Parcel in) {
		String tempString = in.readString();
		jsonString = tempString;
		parseJson(tempString);
	}
	
	public void setJsonString(String msgJsonStr) {
		jsonString = msgJsonStr;
        appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
	}
	
	private void parseJson(String jsonStr) {
		
		if (jsonStr == null) return;
    	try {
    	    JSONObject jObject = new JSONObject(jsonStr);
    	    
    	    JSONObject messageObject = jObject.getJSONObject("message");
    	    appInstanceId = messageObject.getString("appInstanceId");

    	    JSONObject bodyObject = messageObject.getJSONObject("body");
    		// If serviceHandle is missing or not an integer, the caught exception leaves it at 0
    		// or its earlier value, while appInstanceId has already been updated.
    		serviceHandle = bodyObject.getInt("serviceHandle");
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
	}
	
	public int getServiceHandle() {
		return serviceHandle;
	}
	
    public String getAppInstanceId() {
        return appInstanceId;
    }
	
    static final Parcelable.Creator<MpdUpdateNotification> CREATOR
			  = new Parcelable.Creator<MpdUpdateNotification>() {
				public MpdUpdateNotification createFromParcel(Parcel in) {
					return new MpdUpdateNotification(in);
				}
			
				public MpdUpdateNotification[] newArray(int size) {
					return new MpdUpdateNotification[size];
				}
			};
}
