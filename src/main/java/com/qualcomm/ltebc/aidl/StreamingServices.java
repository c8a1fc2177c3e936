/*
 * Holds an incoming list of streaming services, with optional group data, received as JSON through
 * a Parcel or setJsonString. parseJson rebuilds serviceinfoList and groupInfo from message.body,
 * takes appInstanceId from message, and logs the group contents. writeToParcel forwards the stored
 * text unchanged, so the parsed lists are only a local view of it. The getters return the lists
 * directly, and each later parse clears and refills the same serviceinfoList object.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamingServices implements Parcelable {
	private String appInstanceId;
	private String jsonString;
	/**
	 * The list is created once and reused. parseJson clears it and does not replace it, so a
	 * reference taken from getServiceinfoList sees later parses.
	 */
	private List<ServiceInfo> serviceinfoList = new ArrayList<ServiceInfo>();
	/**
	 * Stays null until a parse finds a groupInfo key, so callers must check for null.
	 */
	private GroupInfo groupInfo = null;

	public StreamingServices() {
	}

	StreamingServices(Parcel in) {
		readFromParcel(in);
	}

	static final Parcelable.Creator<StreamingServices> CREATOR = new Parcelable.Creator<StreamingServices>() {
		public StreamingServices createFromParcel(Parcel in) {
			return new StreamingServices(in);
		}

		public StreamingServices[] newArray(int size) {
			return new StreamingServices[size];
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
		this.jsonString = msgJsonStr;
		parseJson(jsonString);
	}

	private void parseJson(String jsonStr) {
		// Clearing first stops repeated calls from appending to the previous list. A null string
		// leaves the list empty and no group info, while appInstanceId keeps its earlier value.
		serviceinfoList.clear();
		groupInfo = null;
		if (jsonStr == null) return;
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			JSONObject messageObject = jObject.getJSONObject("message");
			this.appInstanceId = messageObject.getString("appInstanceId");
			JSONObject bodyObject = messageObject.getJSONObject("body");

			JSONArray serviceInfoListObj = bodyObject.getJSONArray("serviceInfoList");

			// Each entry needs serviceClass, serviceLanguage, serviceId, serviceHandle,
			// serviceAvailability and a serviceName array. A missing one throws JSONException,
			// which ends the whole parse: if the second of three entries lacks serviceId, the list
			// keeps only the first.
			for (int i = 0; i < serviceInfoListObj.length(); i++) {
				ServiceInfo tempServiceInfo = new ServiceInfo();
				JSONObject serviceInfoJsonData = serviceInfoListObj.getJSONObject(i);
				tempServiceInfo.serviceClass = serviceInfoJsonData.getString("serviceClass");
				tempServiceInfo.serviceLanguage = serviceInfoJsonData.getString("serviceLanguage");
				tempServiceInfo.serviceId = serviceInfoJsonData.getString("serviceId");
				tempServiceInfo.serviceHandle = serviceInfoJsonData.getInt("serviceHandle");
				tempServiceInfo.serviceAvailability = serviceInfoJsonData.getInt("serviceAvailability");
				// mpdUri, lang and name use optString, so an absent key gives an empty string and
				// does not stop the parse.
				tempServiceInfo.mpdUri = serviceInfoJsonData.optString("mpdUri");
				JSONArray serviceNameListObj = serviceInfoJsonData.getJSONArray("serviceName");
				for (int j = 0; j < serviceNameListObj.length(); j++) {
					// ServiceName is an inner class of ServiceInfo, so each name must be created
					// through its owning tempServiceInfo.
					ServiceInfo.ServiceName tempServiceName = tempServiceInfo.new ServiceName();
					JSONObject serviceNameJsonData = serviceNameListObj.getJSONObject(j);
					tempServiceName.lang = serviceNameJsonData.optString("lang");
					tempServiceName.name = serviceNameJsonData.optString("name");
					tempServiceInfo.serviceNameList.add(tempServiceName);
				}
				serviceinfoList.add(tempServiceInfo);
			}

			// parsing groupInfo
			if (bodyObject.has("groupInfo")) {
				// groupInfo is assigned before its contents are read, so if a later lookup fails
				// the field stays non-null but only partly filled.
				groupInfo = new GroupInfo();
				JSONObject groupInfoObj = bodyObject.getJSONObject("groupInfo");

				JSONObject currentGroupObj = groupInfoObj.getJSONObject("currentGroup");
				groupInfo.currentGroup.setGroupName(currentGroupObj.getString("groupName"));

				JSONArray currentGroupSvcAreaIdListObj = currentGroupObj.getJSONArray("serviceAreaIdList");
				for (int i = 0; i < currentGroupSvcAreaIdListObj.length(); i++) {
					// The cast needs each element to be an Integer. Any other element type, such
					// as a string id, throws ClassCastException, which the JSONException handler
					// below does not catch.
					Integer serviceAreaIdValue = (Integer) currentGroupSvcAreaIdListObj.get(i);
					groupInfo.currentGroup.getServiceAreaIdList().add(serviceAreaIdValue);
				}

				JSONArray currentGroupSvcHandleIdListObj = currentGroupObj.getJSONArray("serviceHandleList");
				for (int i = 0; i < currentGroupSvcHandleIdListObj.length(); i++) {
					Integer serviceHandleValue = (Integer) currentGroupSvcHandleIdListObj.get(i);
					groupInfo.currentGroup.getServiceHandleList().add(serviceHandleValue);
				}

				JSONArray groupListObj = groupInfoObj.getJSONArray("groupList");
				// Each groupList item needs groupName, serviceAreaIdList and serviceHandleList.
				// Two items produce two GroupItem entries in groupItemList, in array order.
				for (int index = 0; index < groupListObj.length(); index++) {
					JSONObject groupItemData = groupListObj.getJSONObject(index);
					GroupItem groupItem = new GroupItem();
					groupItem.setGroupName(groupItemData.getString("groupName"));
					JSONArray serviceAreaIdListObj = groupItemData.getJSONArray("serviceAreaIdList");
					for (int i = 0; i < serviceAreaIdListObj.length(); i++) {
						Integer serviceAreaIdValue = (Integer) serviceAreaIdListObj.get(i);
						groupItem.getServiceAreaIdList().add(serviceAreaIdValue);
					}
					JSONArray serviceHandleListObj = groupItemData.getJSONArray("serviceHandleList");
					for (int i = 0; i < serviceHandleListObj.length(); i++) {
						Integer serviceHandleValue = (Integer) serviceHandleListObj.get(i);
						groupItem.getServiceHandleList().add(serviceHandleValue);
					}

					groupInfo.groupItemList.add(groupItem);
				}

				// Logging runs only after every group has been parsed. It prints the current
				// group's name, then each list item's name, area ids and handles.
				Log.i("AIDL", " currentGroup " + groupInfo.getCurrentGroup().getGroupName());
				Log.i("AIDL", "groupList :");
				for (int index = 0; index < groupInfo.getGroupItemList().size(); index++) {
					GroupItem one = groupInfo.getGroupItemList().get(index);
					Log.i("AIDL", " Group Item : " + index);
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

	public List<ServiceInfo> getServiceinfoList() {
		return serviceinfoList;
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}
}
