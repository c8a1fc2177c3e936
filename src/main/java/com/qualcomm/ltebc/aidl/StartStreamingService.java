/*
 * Sends a start request for one service handle, tied to an app instance id, across a Parcel as a
 * JSON string. Each writeToParcel builds the text afresh from the fields: a JsonUtils header for
 * TYPE, a body holding only serviceHandle, and the id, joined by JsonUtils.CreateFinalJsonObj.
 * Receiving stores the text and the id that JsonUtils.GetAppInstanceId takes from it;
 * serviceHandle is not read back and stays 0.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartStreamingService implements Parcelable {
	private String appInstanceId;
	private int serviceHandle;
	private String jsonString;

	private static final String TYPE = "startStreamingService";

	public StartStreamingService(String appInstanceId, int serviceHandle) {
		this.appInstanceId = appInstanceId;
		this.serviceHandle = serviceHandle;
	}

	StartStreamingService(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<StartStreamingService> CREATOR = new Parcelable.Creator<StartStreamingService>() {

		public StartStreamingService createFromParcel(Parcel in) {
			return new StartStreamingService(in);
		}

		public StartStreamingService[] newArray(int size) {
			return new StartStreamingService[size];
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
			// With a literal key and an int value this put does not fail, so the catch exists only
			// because put declares JSONException. A handle of 7 yields the body
			// {"serviceHandle":7}.
			jsonBodyObj.put("serviceHandle", serviceHandle);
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
