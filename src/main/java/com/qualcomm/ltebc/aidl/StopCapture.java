/*
 * Sends a request to end a capture, made of app instance id, service handle and uri, across a
 * Parcel as JSON. Every writeToParcel rebuilds the text from a JsonUtils header for TYPE, the body
 * from CreateBody and the id. The reading constructor keeps only the text and the id from
 * JsonUtils.GetAppInstanceId, leaving serviceHandle at 0 and uri null.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StopCapture implements Parcelable {
	private String appInstanceId;
	private int serviceHandle;
	private String uri;
	private String jsonString;

	private static final String TYPE = "stopCapture";

	public StopCapture(String appInstanceId, int serviceHandle, String uri) {
		this.appInstanceId = appInstanceId;
		this.serviceHandle = serviceHandle;
		this.uri = uri;
	}

	StopCapture(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<StopCapture> CREATOR = new Parcelable.Creator<StopCapture>() {
		public StopCapture createFromParcel(Parcel in) {
			return new StopCapture(in);
		}

		public StopCapture[] newArray(int size) {
			return new StopCapture[size];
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
			// The body keys match StartCapture's except that mode is left out. Handle 5 with uri
			// "x" gives {"serviceHandle":5,"uri":"x"}, and a null uri drops that key because put
			// removes a key when given null.
			jsonBodyObj.put("serviceHandle", this.serviceHandle);
			jsonBodyObj.put("uri", this.uri);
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
