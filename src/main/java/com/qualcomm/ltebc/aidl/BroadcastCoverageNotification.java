/*
 * Carries a coverage notification across a Binder Parcel as one raw JSON string and exposes the
 * fields parsed from it. Only the string is written to the parcel. On the receiving side,
 * readFromParcel stores the string and runs parseJson, which fills appInstanceId, state and
 * notificationMessage for the getters.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastCoverageNotification implements Parcelable {

	private String jsonString;
	/**
	 * Stays 0 when the JSON is null or has no message.body.state.
	 */
	private int state = 0;
	private String notificationMessage;
	private String appInstanceId;

	public BroadcastCoverageNotification() {
	}

	BroadcastCoverageNotification(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsonString);
	}

	void readFromParcel(Parcel in) {
		String tempString = in.readString();
		jsonString = tempString;
		parseJson(tempString);
	}

	static final Parcelable.Creator<BroadcastCoverageNotification> CREATOR = new Parcelable.Creator<BroadcastCoverageNotification>() {
		public BroadcastCoverageNotification createFromParcel(Parcel in) {
			return new BroadcastCoverageNotification(in);
		}

		public BroadcastCoverageNotification[] newArray(int size) {
			return new BroadcastCoverageNotification[size];
		}
	};

	/**
	 * Stores the string and gets appInstanceId through JsonUtils, but does not run parseJson, so
	 * state and notificationMessage keep their current values.
	 */
	public void setJsonString(String msgJsonStr) {
		this.jsonString = msgJsonStr;
		this.appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
	}

	/**
	 * Reads message.appInstanceId, message.body.state and message.body.msg; for example
	 * {"message":{"appInstanceId":"a1","body":{"state":1,"msg":"x"}}} gives a1, 1 and x. A null
	 * string returns at once. If a key is missing, the fields set before it keep their new values
	 * and the rest stay unchanged.
	 */
	private void parseJson(String jsonStr) {
		if (jsonStr == null) return;
		try {

			JSONObject jObject;
			jObject = new JSONObject(jsonStr);
			JSONObject messageObject = jObject.getJSONObject("message");
			this.appInstanceId = messageObject.getString("appInstanceId");
			JSONObject bodyObject = messageObject.getJSONObject("body");
			this.state = bodyObject.getInt("state");
			this.notificationMessage = bodyObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getState() {
		return state;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}

	public String getNotificationMessage() {
		return notificationMessage;
	}

}
