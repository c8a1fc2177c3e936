/*
 * Request object for the captured-file list. The sending side builds it from an app instance id,
 * and writeToParcel serializes a freshly built message with a getCapturedFileList header and an
 * empty body through JsonUtils. The receiving side keeps the raw JSON and recovers the app
 * instance id from it. The received text is stored but never re-sent; writing again rebuilds the
 * message from appInstanceId.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GetCapturedFileList implements Parcelable {
	private String jsonString;
    private String appInstanceId;
    
    private final static String TYPE = "getCapturedFileList";
	
	public GetCapturedFileList(String appInstanceId) {
        this.appInstanceId = appInstanceId;		
	}
	
    GetCapturedFileList(Parcel in) {
    	readFromParcel(in);     	
    	// The id is extracted here in the constructor rather than in readFromParcel, so calling
    	// readFromParcel directly leaves appInstanceId unchanged.
    	appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
    }

	void readFromParcel(Parcel in) {
		jsonString = in.readString();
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
	
    static final Parcelable.Creator<GetCapturedFileList> CREATOR
			  = new Parcelable.Creator<GetCapturedFileList>() {
				public GetCapturedFileList createFromParcel(Parcel in) {
					return new GetCapturedFileList(in);
				}
			
				public GetCapturedFileList[] newArray(int size) {
					return new GetCapturedFileList[size];
				}
			};
}
