/*
 * Builds a deregisterNetworkService request that carries no parameters besides the app instance
 * id. It sends the request over a Parcel as a JSON string with an empty body. The receiving side
 * keeps the raw string and the id that JsonUtils extracts from it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DeregisterNetwork implements Parcelable {

	private String jsonString;
	private String appInstanceId;
	private static final String TYPE = "deregisterNetworkService";
	

	public DeregisterNetwork(String appInstanceId) {
		this.appInstanceId = appInstanceId;
	}

	DeregisterNetwork(Parcel in) {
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

		jsonHeaderObj = JsonUtils.CreateHeader(TYPE);

		// The body is always an empty object, because this request has no fields of its own.
		jsonBodyObj = new JSONObject();

		jsonObj = JsonUtils.CreateFinalJsonObj(this.appInstanceId,
				jsonHeaderObj, jsonBodyObj);

		return jsonObj.toString();
	}

	static final Parcelable.Creator<DeregisterNetwork> CREATOR = new Parcelable.Creator<DeregisterNetwork>() {
		public DeregisterNetwork createFromParcel(Parcel in) {
			return new DeregisterNetwork(in);
		}

		public DeregisterNetwork[] newArray(int size) {
			return new DeregisterNetwork[size];
		}
	};

	/**
	 * Null unless the object was created from a parcel.
	 */
	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
