/*
 * Holds an incoming signal report whose JSON text arrives through a Parcel or through
 * setJsonString. parseJson copies message.appInstanceId and the body's signalLevel and excessSNR
 * into fields that the getters return. writeToParcel sends the stored text back out unchanged and
 * does not rebuild it.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalLevelNotification implements Parcelable {
	private String appInstanceId;
	/**
	 * signalLevel starts at -1 and excessSNR at 0. Both keep these values when the text is null or
	 * when parsing stops before reaching them.
	 */
	private double excessSNR = 0;
	private int signalLevel = -1;

	private String jsonString;

	public SignalLevelNotification() {}

	SignalLevelNotification(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<SignalLevelNotification> CREATOR = new Parcelable.Creator<SignalLevelNotification>() {
		public SignalLevelNotification createFromParcel(Parcel in) {
			return new SignalLevelNotification(in);
		}

		public SignalLevelNotification[] newArray(int size) {
			return new SignalLevelNotification[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsonString);
	}

	/**
	 * The text is kept as well as parsed, so writeToParcel passes it on unchanged.
	 */
	void readFromParcel(Parcel in) {
		String tempString = in.readString();
		jsonString = tempString;
		parseJson(tempString);
	}

	public void setJsonString(String msgJsonStr) {
		jsonString = msgJsonStr;
		parseJson(jsonString);
	}

	private void parseJson(String jsonStr) {
		// A null string returns before anything is reset, so values from an earlier parse stay.
		if (jsonStr == null) return;
		try {
			JSONObject jObject = new JSONObject(jsonStr);

			JSONObject messageObject = jObject.getJSONObject("message");

			appInstanceId = messageObject.getString("appInstanceId");

			JSONObject bodyObject = messageObject.getJSONObject("body");
			signalLevel = bodyObject.getInt("signalLevel");
			excessSNR = bodyObject.getDouble("excessSNR");

		} catch (JSONException e) {
			// Fields set before a failing lookup keep their new values. If the body has
			// signalLevel 3 but no excessSNR, signalLevel becomes 3 and excessSNR keeps its
			// previous value.
			e.printStackTrace();
		}
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}

	public double getExcessSNR() {
		return excessSNR;
	}

	public int getSignalLevel() {
		return signalLevel;
	}
}
