/*
 * Builds a deleteFile request that names one uri under a service handle and ships it through a
 * Parcel as a JSON string. writeToParcel joins a header of this type, a body with serviceHandle
 * and uri, and the app instance id through JsonUtils. The reading side recovers only the raw
 * string and the id taken from it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFile implements Parcelable {

	private String jsonString;
	private String appInstanceId;
	/**
	 * Like serviceHandle, this is not restored when reading from a parcel, so it is null on the
	 * receiving side.
	 */
	private String uri;
	private int serviceHandle = 0;
	private static final String TYPE = "deleteFile";

	public  DeleteFile(String appInstanceId, int serviceHandle, String uri) {

		this.appInstanceId = appInstanceId;
		this.serviceHandle = serviceHandle;
		this.uri = uri;
	}

	DeleteFile(Parcel in) {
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
			jsonBodyObj.put("serviceHandle", this.serviceHandle );
			// A null uri makes org.json remove the key, so the body then carries only
			// serviceHandle.
			jsonBodyObj.put("uri", this.uri);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBodyObj;
	}

	static final Parcelable.Creator<DeleteFile> CREATOR = new Parcelable.Creator<DeleteFile>() {
		public DeleteFile createFromParcel(Parcel in) {
			return new DeleteFile(in);
		}

		public DeleteFile[] newArray(int size) {
			return new DeleteFile[size];
		}
	};

	/**
	 * Set only by readFromParcel, so it is null on a locally built request.
	 */
	public String getJsonString() {
		return jsonString;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
