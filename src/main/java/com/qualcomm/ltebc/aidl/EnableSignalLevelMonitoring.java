/*
 * Builds an enableSignalLevelMonitoring request carrying a periodicity value and sends it over a
 * Parcel as a JSON string. writeToParcel composes the header, a body holding periodicity, and the
 * app instance id through JsonUtils each time it runs. The receiving side keeps only the raw
 * string and the id, not the periodicity.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class EnableSignalLevelMonitoring implements Parcelable {

	private String jsonString;
	private String appInstanceId;
	/**
	 * Sent as given with no range check, and left at 0 on an instance read from a parcel.
	 */
	private int periodicity;
	private static final String TYPE = "enableSignalLevelMonitoring";

	public EnableSignalLevelMonitoring(String appInstanceId, int periodicity) {
		this.appInstanceId = appInstanceId;
		this.periodicity = periodicity;
	}

	EnableSignalLevelMonitoring(Parcel in) {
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
		jsonBodyObj = this.CreateBody();
		jsonObj = JsonUtils.CreateFinalJsonObj(this.appInstanceId, jsonHeaderObj, jsonBodyObj);

		return jsonObj.toString();
	}

	private JSONObject CreateBody() {
		JSONObject jsonBodyObj = new JSONObject();
		try {
			// The catch cannot fire here, because put throws only for a null key and this one is a
			// constant.
			jsonBodyObj.put("periodicity", this.periodicity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBodyObj;
	}
	
	static final Parcelable.Creator<EnableSignalLevelMonitoring> CREATOR = new Parcelable.Creator<EnableSignalLevelMonitoring>() {
		public EnableSignalLevelMonitoring createFromParcel(Parcel in) {
			return new EnableSignalLevelMonitoring(in);
		}

		public EnableSignalLevelMonitoring[] newArray(int size) {
			return new EnableSignalLevelMonitoring[size];
		}
	};

	/**
	 * Null unless the object was rebuilt by readFromParcel.
	 */
	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
