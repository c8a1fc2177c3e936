/*
 * Sends a service-class filter request, made of an app instance id and a list of service class
 * strings, across a Parcel as one JSON string. On each writeToParcel, toJsonString builds the
 * text: JsonUtils.CreateHeader receives TYPE, CreateBody turns the list into an array, and
 * JsonUtils.CreateFinalJsonObj joins the header and body with the id. The reading side keeps only
 * the raw text and the id that JsonUtils.GetAppInstanceId takes from it, so serviceClassList stays
 * unset on an instance rebuilt from a parcel.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetServiceClassFilter implements Parcelable {
	private String appInstanceId;
	private List<String> serviceClassList;
	private String jsonString;

	private static final String TYPE = "setServiceClassFilter";

	public SetServiceClassFilter(String appInstanceId, List<String> serviceClassList) {
		this.appInstanceId = appInstanceId;
		this.serviceClassList = serviceClassList;
	}

	SetServiceClassFilter(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<SetServiceClassFilter> CREATOR = new Parcelable.Creator<SetServiceClassFilter>() {
		public SetServiceClassFilter createFromParcel(Parcel in) {
			return new SetServiceClassFilter(in);
		}

		public SetServiceClassFilter[] newArray(int size) {
			return new SetServiceClassFilter[size];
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

	public List<String> getServiceClassList() {
		return serviceClassList;
	}

	/*
	 * This method creates the JSON object from object's member variable.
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
	 */

	private JSONObject CreateBody() {
		JSONObject jsonBodyObj = new JSONObject();

		JSONArray jsonServiceClassList = new JSONArray();
		try {
			// serviceClassList must be non-null here. Each entry becomes its own object, so the
			// list "a","b" yields serviceClassList [{"serviceClass":"a"},{"serviceClass":"b"}],
			// and an empty list yields an empty array.
			for (int i = 0; i < serviceClassList.size(); i++) {
				JSONObject jsonClassObj = new JSONObject();
				jsonClassObj.put("serviceClass", serviceClassList.get(i));
				jsonServiceClassList.put(jsonClassObj);
			}
			jsonBodyObj.put("serviceClassList", jsonServiceClassList);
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
