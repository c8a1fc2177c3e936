/*
 * Request for the file delivery services. It is created with an app instance id on the sending
 * side and written to a parcel as a freshly built JSON message whose header carries type
 * getFileDeliveryServices and whose body is empty. On the receiving side, readFromParcel stores
 * the raw text and pulls appInstanceId back out of message.appInstanceId. getJsonString returns
 * null for instances built with the public constructor, because only parcel reading sets it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GetFileDeliveryServices implements Parcelable {
	private String jsonString;
    private String appInstanceId;
    
    private final static String TYPE = "getFileDeliveryServices";

	
	public GetFileDeliveryServices(String appInstanceId) {
        this.appInstanceId = appInstanceId;		
	}
	
    GetFileDeliveryServices(Parcel in) {
    	readFromParcel(in);     	
    }

	void readFromParcel(Parcel in) {
		jsonString = in.readString();
        // Yields null if the text is not valid JSON or lacks the key, because JsonUtils prints and
        // swallows the error.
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
			
		jsonBodyObj = new JSONObject();
		
		jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
		
		jsonObj = JsonUtils.CreateFinalJsonObj(appInstanceId, jsonHeaderObj, jsonBodyObj);
		
		return jsonObj.toString();
	}

	public String getJsonString() {
		return jsonString;
	}
	
    public String getAppInstanceId() {
        return appInstanceId;
    }
	
    static final Parcelable.Creator<GetFileDeliveryServices> CREATOR
			  = new Parcelable.Creator<GetFileDeliveryServices>() {
				public GetFileDeliveryServices createFromParcel(Parcel in) {
					return new GetFileDeliveryServices(in);
				}
			
				public GetFileDeliveryServices[] newArray(int size) {
					return new GetFileDeliveryServices[size];
				}
			};
}
