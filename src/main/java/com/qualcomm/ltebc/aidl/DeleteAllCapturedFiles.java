/*
 * Builds a deleteAllCapturedFiles request for one service handle and sends it over a Parcel as a
 * single JSON string. writeToParcel composes that string on each call from a header of this type,
 * a body holding serviceHandle, and the app instance id, and JsonUtils joins the three. The
 * receiving side keeps only the raw string and the id that JsonUtils extracts from it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAllCapturedFiles implements Parcelable {

	private String jsonString;
	private String appInstanceId;
	/**
	 * Not restored by readFromParcel, so an unparcelled instance reports 0 here, while its
	 * jsonString still holds the value that was sent.
	 */
	private int serviceHandle = 0;
	private static final String TYPE = "deleteAllCapturedFiles";

	public  DeleteAllCapturedFiles(String appInstanceId, int serviceHandle) {

		this.appInstanceId = appInstanceId;
		this.serviceHandle = serviceHandle;
	}

	DeleteAllCapturedFiles(Parcel in) {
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

	public int getServiceHandle() {
		return serviceHandle;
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
			// JSONObject.put throws only for a null key, so this constant key never reaches the
			// catch.
			jsonBodyObj.put("serviceHandle", this.serviceHandle );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBodyObj;
	}

	static final Parcelable.Creator<DeleteAllCapturedFiles> CREATOR = new Parcelable.Creator<DeleteAllCapturedFiles>() {
		public DeleteAllCapturedFiles createFromParcel(Parcel in) {
			return new DeleteAllCapturedFiles(in);
		}

		public DeleteAllCapturedFiles[] newArray(int size) {
			return new DeleteAllCapturedFiles[size];
		}
	};

	/**
	 * Null on instances made with the public constructor; only readFromParcel sets it.
	 */
	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
