/*
 * Builds the body {"timeToLive": value}, which DeregisterFdApp uses when a time-to-live is set.
 */
package com.qualcomm.ltebc.aidl;

import org.json.JSONException;
import org.json.JSONObject;

public class FdAppJsonUtils {

	public static JSONObject createBody(final int value) {
		JSONObject jsonBodyObj = new JSONObject();

		try {
			jsonBodyObj.put("timeToLive", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonBodyObj;
	}
}
