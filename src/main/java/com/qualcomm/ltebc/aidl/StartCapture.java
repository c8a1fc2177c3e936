/*
 * Sends a capture request, made of app instance id, service handle, uri and mode, across a Parcel
 * as one JSON string. On every writeToParcel the text is rebuilt from the fields: a body from
 * CreateBody is wrapped with a header that JsonUtils.CreateHeader makes for TYPE. The reading side
 * keeps only the text and the appInstanceId taken from it, so on a rebuilt instance serviceHandle
 * stays 0 and uri and mode stay null.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartCapture implements Parcelable {
	private String appInstanceId;
	private int serviceHandle;
	private String uri;
	private String mode;
	private String jsonString;

	private static final String TYPE = "startCapture";

	public StartCapture(String appInstanceId, int serviceHandle, String uri, String mode) {
		this.appInstanceId = appInstanceId;
		this.serviceHandle = serviceHandle;
		this.uri = uri;
		this.mode = mode;
	}

	StartCapture(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<StartCapture> CREATOR = new Parcelable.Creator<StartCapture>() {
		public StartCapture createFromParcel(Parcel in) {
			return new StartCapture(in);
		}

		public StartCapture[] newArray(int size) {
			return new StartCapture[size];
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
		String objJsonStr = toJsonString();
		dest.writeString(objJsonStr);
	}

	public int getServiceHandle() {
		return serviceHandle;
	}

	/*
	 * This method creates the JSON object from object's member variable.
	 * @return JSON object string.
	 */

	private String toJsonString() {
		JSONObject jsonObj = null;
		JSONObject jsonHeaderObj = null;
		JSONObject jsonBodyObj = null;

		jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
		jsonBodyObj = CreateBody();
		// The id goes to CreateFinalJsonObj on its own and not inside the body, so the body holds
		// only serviceHandle, uri and mode.
		jsonObj = JsonUtils.CreateFinalJsonObj(this.appInstanceId, jsonHeaderObj, jsonBodyObj);
		return jsonObj.toString();
	}

	/*
	 * This method creates the body of JSON object with the member variables.
	 * @return Body part of the JSON Object.
	 */
	private JSONObject CreateBody() {
		JSONObject jsonBodyObj = new JSONObject();
		try {
			// A null uri or mode is passed to put as null, which org.json treats as removing the
			// key, so the body then lacks that key.
			jsonBodyObj.put("serviceHandle", serviceHandle);
			jsonBodyObj.put("uri", uri);
			jsonBodyObj.put("mode", mode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBodyObj;
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
