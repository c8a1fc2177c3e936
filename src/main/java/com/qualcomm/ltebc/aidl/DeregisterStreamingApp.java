/*
 * Builds a deregisterStreamingApp request, whose only parameter is the app instance id. It sends
 * the request through a Parcel as a JSON string with an empty body. The unparcelled copy holds
 * that raw string and the id read back from it by JsonUtils.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DeregisterStreamingApp implements Parcelable {

	private String jsonString;
	private String appInstanceId;
	private static final String TYPE = "deregisterStreamingApp";
	

	public DeregisterStreamingApp(String appInstanceId) {
		this.appInstanceId = appInstanceId;
	}

	DeregisterStreamingApp(Parcel in) {
		readFromParcel(in);
	}

	void readFromParcel(Parcel in) {
		jsonString = in.readString();
		this.appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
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
		JSONObject jsonObj = null;
		JSONObject jsonHeaderObj = null;
		JSONObject jsonBodyObj = null;

		// The body and header are built independently, so their order here does not change the
		// output.
		jsonBodyObj = new JSONObject();
		jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
		jsonObj = JsonUtils.CreateFinalJsonObj(this.appInstanceId,
				jsonHeaderObj, jsonBodyObj);

		return jsonObj.toString();
	}

	static final Parcelable.Creator<DeregisterStreamingApp> CREATOR = new Parcelable.Creator<DeregisterStreamingApp>() {
		public DeregisterStreamingApp createFromParcel(Parcel in) {
			return new DeregisterStreamingApp(in);
		}

		public DeregisterStreamingApp[] newArray(int size) {
			return new DeregisterStreamingApp[size];
		}
	};

	/**
	 * Null on instances built with the public constructor.
	 */
	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
