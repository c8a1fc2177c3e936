/*
 * Sends a stop request for one service handle, tied to an app instance id, across a Parcel as
 * JSON. Unlike the other request types in this package, the public constructor also builds the
 * text at once, so getJsonString returns it before any parcel is involved. writeToParcel still
 * rebuilds the text from the fields. The reading constructor keeps only the received text and the
 * id extracted by JsonUtils.GetAppInstanceId.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StopStreamingService implements Parcelable {
	private String appInstanceId;
	private int serviceHandle;
	private String jsonString;

	private static final String TYPE = "stopStreamingService";

	public StopStreamingService(String appInstanceId, int serviceHandle) {
		this.appInstanceId = appInstanceId;
		this.serviceHandle = serviceHandle;
		// toJsonString reads appInstanceId and serviceHandle, so it must run after both are
		// assigned; moved above them, it would encode null and 0.
		this.jsonString = toJsonString();
	}

	StopStreamingService(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<StopStreamingService> CREATOR = new Parcelable.Creator<StopStreamingService>() {
		public StopStreamingService createFromParcel(Parcel in) {
			return new StopStreamingService(in);
		}

		public StopStreamingService[] newArray(int size) {
			return new StopStreamingService[size];
		}
	};

	void readFromParcel(Parcel in) {
		this.jsonString = in.readString();
		this.appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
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
			// Handle 9 yields the body {"serviceHandle":9}.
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
