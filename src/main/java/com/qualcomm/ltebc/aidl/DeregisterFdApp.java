/*
 * Builds a deregisterFdApp request and sends it over a Parcel as a JSON string. It has an optional
 * time-to-live that decides the body: when the value is set, the body comes from FdAppJsonUtils,
 * and otherwise it is empty. The receiving side keeps only the raw string and the app instance id
 * parsed from it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DeregisterFdApp implements Parcelable {

	private String jsonString;
	private String appInstanceId;
	/**
	 * Null means no timeToLive key is sent; readFromParcel does not restore it.
	 */
	private Integer regTimeToLive;
	private static final String TYPE = "deregisterFdApp";

	public DeregisterFdApp(String appInstanceId) {
		this.appInstanceId = appInstanceId;
		this.regTimeToLive = null;
	}

	public DeregisterFdApp(String appInstanceId,final Integer regTimeToLive) {
		this.appInstanceId = appInstanceId;
		this.regTimeToLive = regTimeToLive;
	}

	DeregisterFdApp(Parcel in) {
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

		// Auto-unboxed into FdAppJsonUtils.createBody; for example, 30 gives the body
		// {"timeToLive":30}, and null gives {}.
		if (regTimeToLive != null) {
			jsonBodyObj = FdAppJsonUtils.createBody(regTimeToLive);
		} else {
			jsonBodyObj = new JSONObject();
		}

		jsonObj = JsonUtils.CreateFinalJsonObj(this.appInstanceId,
				jsonHeaderObj, jsonBodyObj);

		return jsonObj.toString();
	}

	static final Parcelable.Creator<DeregisterFdApp> CREATOR = new Parcelable.Creator<DeregisterFdApp>() {
		public DeregisterFdApp createFromParcel(Parcel in) {
			return new DeregisterFdApp(in);
		}

		public DeregisterFdApp[] newArray(int size) {
			return new DeregisterFdApp[size];
		}
	};

	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}

	public Integer getRegTimeToLive() {
		return regTimeToLive;
	}

	/**
	 * Only affects the string built by a later writeToParcel, because the JSON is composed on each
	 * write.
	 */
	public void setRegTimeToLive(Integer regTimeToLive) {
		this.regTimeToLive = regTimeToLive;
	}
}
