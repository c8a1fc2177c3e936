package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list of available services, with optional group data, parsed from one JSON string. The
 * string is the only thing written to or read from a Parcel. Both readFromParcel and setJsonString
 * run parseJson, which replaces serviceinfoList and groupInfo on every call. Callers then read the
 * parsed lists through the getters.
 */
public class FdServices implements Parcelable {

	private String jsonString;
	/**
	 * The same list object is kept for the life of the instance, and each parse clears it and
	 * refills it in place.
	 */
	private List<ServiceInfo> serviceinfoList = new ArrayList<ServiceInfo>();
	/**
	 * Null until a parsed string contains body.groupInfo.
	 */
	private GroupInfo groupInfo = null;
	/**
	 * Neither cleared by a null string nor by a parse failure, so it can keep the id from an
	 * earlier string.
	 */
	private String appInstanceId;

	public FdServices() {
	}

	FdServices(Parcel in) {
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

	static final Parcelable.Creator<FdServices> CREATOR = new Parcelable.Creator<FdServices>() {
		public FdServices createFromParcel(Parcel in) {
			return new FdServices(in);
		}

		public FdServices[] newArray(int size) {
			return new FdServices[size];
		}
	};

	// This function is used to parse available FD Service Info from Service
	public void setJsonString(String msgJsonStr) {
		this.jsonString = msgJsonStr;
		parseJson(jsonString);
	}

	private void parseJson(String jsonStr) {
		ServiceInfo tempServiceInfo;

		// Cleared before the null check, so a null string yields an empty service list and no
		// group info rather than the previous ones.
		serviceinfoList.clear();
		groupInfo = null;

		if (jsonStr == null)
			return;

		try {
			JSONObject jObject;
			jObject = new JSONObject(jsonStr);
			JSONObject messageObject = jObject.getJSONObject("message");
			// If any required key from here on is missing, the JSONException skips the rest,
			// leaving the services added so far in the list.
			this.appInstanceId = messageObject.getString("appInstanceId");
			JSONObject bodyObject = messageObject.getJSONObject("body");
			JSONArray serviceInfoListObj = bodyObject
					.getJSONArray("serviceInfoList");

			// Each entry must have serviceClass, serviceLanguage, serviceId, serviceHandle and
			// serviceAvailability, or the whole parse stops at that entry.
			for (int i = 0; i < serviceInfoListObj.length(); i++) {
				tempServiceInfo = new ServiceInfo();
				JSONObject serviceInfoJsonData = serviceInfoListObj
						.getJSONObject(i);
				tempServiceInfo.serviceClass = serviceInfoJsonData
						.getString("serviceClass");
				tempServiceInfo.serviceLanguage = serviceInfoJsonData
						.getString("serviceLanguage");
				tempServiceInfo.serviceId = serviceInfoJsonData
						.getString("serviceId");
				tempServiceInfo.serviceHandle = serviceInfoJsonData
						.getInt("serviceHandle");
				tempServiceInfo.serviceAvailability = serviceInfoJsonData
						.getInt("serviceAvailability");

				JSONArray serviceNameListObj = serviceInfoJsonData
						.getJSONArray("serviceName");

				for (int j = 0; j < serviceNameListObj.length(); j++) {
					ServiceInfo.ServiceName tempServiceName = tempServiceInfo.new ServiceName();
					JSONObject serviceNameJsonData = serviceNameListObj
							.getJSONObject(j);
					// optString returns an empty string for a missing lang or name instead of
					// failing.
					tempServiceName.lang = serviceNameJsonData.optString("lang");
					tempServiceName.name = serviceNameJsonData.optString("name");

					tempServiceInfo.serviceNameList.add(tempServiceName);
				}

				serviceinfoList.add(tempServiceInfo);
			}
			// The code for reading Group Info from JSON starts here
			JSONObject groupInfoObj = null;

			// groupInfo is optional, but once it is present, currentGroup with groupName,
			// serviceAreaIdList and serviceHandleList, plus groupList, are all required.
			if (bodyObject.has("groupInfo")) {

				groupInfo = new GroupInfo();
				Integer serviceAreaIdValue;
				Integer serviceHandleValue;

				groupInfoObj = bodyObject.getJSONObject("groupInfo");
				JSONObject currentGroupObj = groupInfoObj
						.getJSONObject("currentGroup");

				// Read Current Group information
				// Read Current Group Name from the JSON
				groupInfo.getCurrentGroup().setGroupName(
						currentGroupObj.getString("groupName"));

				// Read ServiceAreaIdList field from currentGroup of JSON
				JSONArray currentGroupSvcAreaIdListObj = currentGroupObj
						.getJSONArray("serviceAreaIdList");

				for (int i = 0; i < currentGroupSvcAreaIdListObj.length(); i++) {
					// Each entry must parse as a whole number in int range; a value such as
					// 3000000000 parses as a Long, and 1.5 or a quoted number parses as something
					// else, giving a ClassCastException that the JSONException catch does not
					// handle.
					serviceAreaIdValue = (Integer) currentGroupSvcAreaIdListObj
							.get(i);
					groupInfo.getCurrentGroup().getServiceAreaIdList()
							.add(serviceAreaIdValue);
				}

				// Read Service Handle List field of currentGroup object out of
				// JsonArray object
				JSONArray currentGroupSvcHandleIdListObj = currentGroupObj
						.getJSONArray("serviceHandleList");

				for (int i = 0; i < currentGroupSvcHandleIdListObj.length(); i++) {
					serviceHandleValue = (Integer) currentGroupSvcHandleIdListObj
							.get(i);

					groupInfo.getCurrentGroup().getServiceHandleList()
							.add(serviceHandleValue);
				}

				// Now read GroupList field from GroupInfo Tag
				JSONArray groupListObj = groupInfoObj.getJSONArray("groupList");
				// Each group item is added only after its name and both lists are read, so a
				// failing item is not added, though groupInfo stays non-null and partly filled.
				for (int index = 0; index < groupListObj.length(); index++) {
					JSONObject groupItemData = groupListObj
							.getJSONObject(index);
					GroupItem groupItem = new GroupItem();

					// Read Group Name from the JSON
					groupItem.setGroupName(groupItemData
							.getString("groupName"));

					JSONArray serviceAreaIdListObj = groupItemData
							.getJSONArray("serviceAreaIdList");

					for (int i = 0; i < serviceAreaIdListObj.length(); i++) {
						serviceAreaIdValue = (Integer) serviceAreaIdListObj
								.get(i);
						groupItem.getServiceAreaIdList().add(serviceAreaIdValue);
					}

					JSONArray serviceHandleListObj = groupItemData
							.getJSONArray("serviceHandleList");

					for (int i = 0; i < serviceHandleListObj.length(); i++) {
						serviceHandleValue = (Integer) serviceHandleListObj
								.get(i);

						groupItem.getServiceHandleList().add(serviceHandleValue);
					}

					groupInfo.getGroupItemList().add(groupItem);
				}

				// Logs each group item's area ids and handles, but only the name of the current
				// group.
				Log.i("AIDL", " currentGroup " + groupInfo.getCurrentGroup().getGroupName());
				Log.i("AIDL", "groupList :");
				GroupItem one;

				for (int groupIndex = 0; groupIndex < groupInfo.getGroupItemList().size(); groupIndex++) {
					one = groupInfo.getGroupItemList().get(groupIndex);
					Log.i("AIDL", " Group Item : " + groupIndex);
					Log.i("AIDL", "group Name : " + one.getGroupName());

					for (int j = 0; j < one.getServiceAreaIdList().size(); j++) {
						Log.i("AIDL", " serviceAreaIdList : " + one.getServiceAreaIdList().get(j));
					}

					for (int k = 0; k < one.getServiceHandleList().size(); k++) {
						Log.i("AIDL", " serviceHandleList : " + one.getServiceHandleList().get(k));
					}
				}
			} else {
				Log.i("AIDL", "GroupInfo tag is not available in JSON ");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	/**
	 * Returns the live internal list, so a later setJsonString empties and refills what the caller
	 * is holding.
	 */
	public List<ServiceInfo> getServiceinfoList() {
		return serviceinfoList;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
