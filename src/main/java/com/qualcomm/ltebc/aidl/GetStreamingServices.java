/*
 * Request for the streaming services list, built from an app instance id. writeToParcel composes
 * the message on the fly: JsonUtils supplies a header with type getStreamingServices, the version
 * and a type id, then wraps it with the id and an empty body under message. The resulting text is
 * the only thing parceled. The Parcel constructor reverses this only in part, keeping the text and
 * the id but no header fields.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GetStreamingServices implements Parcelable {
	private String jsonString;
    private String appInstanceId;
    
    private final static String TYPE = "getStreamingServices";
	
	public GetStreamingServices(String appInstanceId) {
        this.appInstanceId = appInstanceId;		
	}
	
    GetStreamingServices(Parcel in) {
    	readFromParcel(in);     	
    }

	void readFromParcel(Parcel in) {
		jsonString = in.readString();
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
			
		// The body is always empty for this request; only the header type tells the receiver what
		// is asked.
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
	
    static final Parcelable.Creator<GetStreamingServices> CREATOR
			  = new Parcelable.Creator<GetStreamingServices>() {
				public GetStreamingServices createFromParcel(Parcel in) {
					return new GetStreamingServices(in);
				}
			
				public GetStreamingServices[] newArray(int size) {
					return new GetStreamingServices[size];
				}
			};
}
