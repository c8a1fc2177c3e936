/*
 * Sends a request to stop every pending capture for one app instance id across a Parcel as JSON.
 * Each writeToParcel builds the text from a JsonUtils header tagged with TYPE, an empty body
 * object and the id. Reading back keeps the text and the id parsed from it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StopAllPendingCaptures implements Parcelable {
	private String appInstanceId;
	private String jsonString;

	private static final String TYPE = "stopAllPendingCaptures";

	public StopAllPendingCaptures(String appInstanceId) {
		this.appInstanceId = appInstanceId;
	}

	StopAllPendingCaptures(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<StopAllPendingCaptures> CREATOR = new Parcelable.Creator<StopAllPendingCaptures>() {
		public StopAllPendingCaptures createFromParcel(Parcel in) {
			return new StopAllPendingCaptures(in);
		}

		public StopAllPendingCaptures[] newArray(int size) {
			return new StopAllPendingCaptures[size];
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

	/*
	 * This method creates the JSON object from object's member variable.
	 * @return JSON object string.
	 */

	private String toJsonString() {
		JSONObject jsonObj = null;
		JSONObject jsonHeaderObj = null;
		// The request carries nothing beyond the id, so the body is a fresh empty object and not
		// null, and the wrapper call always receives a body object.
		JSONObject jsonBodyObj = new JSONObject();

		jsonHeaderObj = JsonUtils.CreateHeader(TYPE);
		jsonObj = JsonUtils.CreateFinalJsonObj(this.appInstanceId, jsonHeaderObj, jsonBodyObj);
		return jsonObj.toString();
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
