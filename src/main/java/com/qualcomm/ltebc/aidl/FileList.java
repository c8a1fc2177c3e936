/*
 * Carries a file-list message as one JSON string across processes and decodes it into a map from
 * each service handle to the FileInfo entries listed for it. Only the raw text is parceled, and
 * the receiving side rebuilds the map by parsing the text again in readFromParcel. Each element of
 * body.fileInfoMap gives a handle and a fileInfoList, and each list item is decoded the same way
 * as in the single-file notification, including the NTP expiry conversion. Parsing appends rather
 * than replaces, so entries from repeated calls or repeated handles accumulate. A JSONException
 * stops parsing, and whatever was added before it is kept.
 */
package com.qualcomm.ltebc.aidl;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays") 
public class FileList implements Parcelable {
    private String jsonString;
    /**
     * Package-visible and returned as is by getFileInfoMap, so callers see, and can change, the
     * live map.
     */
    Map<Integer, List<FileInfo> > fileInfoMap = new HashMap<Integer, List<FileInfo>>(); 
    private String appInstanceId;
    
    public FileList() {}
    
    FileList(Parcel in) {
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
	
	public void setJsonString(String msgJsonStr) {
		jsonString = msgJsonStr;
		// This is the same field that parseJson sets again from message.appInstanceId.
		appInstanceId = JsonUtils.GetAppInstanceId(jsonString);
		parseJson(jsonString);
	}
	
	private void parseJson(String jsonStr) {
		if (null == jsonStr) {
			return;
		}
		
    	try {
    	    JSONObject jObject = new JSONObject(jsonStr);
    	    
    	    JSONObject messageObject = jObject.getJSONObject("message");
    	    appInstanceId = messageObject.getString("appInstanceId");

    	    JSONObject bodyObject = messageObject.getJSONObject("body");
    		
    		JSONArray fileInfoMapObj = bodyObject.getJSONArray("fileInfoMap");
    		

    		for(int i=0; i<fileInfoMapObj.length(); i++) {
    			JSONObject mapItemJson = fileInfoMapObj.getJSONObject(i);
    			int serviceHandle = mapItemJson.getInt("serviceHandle");

    			JSONArray fileInfoListJson = mapItemJson.getJSONArray("fileInfoList");
    		
    			// Append to an existing list for this service handle
    			List<FileInfo> fileList = null;
    			// Example: two elements that both have serviceHandle 5, holding 2 and 3 files,
    			// leave one entry for 5 with 5 FileInfo objects.
    			if (fileInfoMap.containsKey(serviceHandle)) {
    				fileList = fileInfoMap.get(serviceHandle);
    			} else {
    				fileList = new ArrayList<FileInfo>();
    			}
    			
    			for(int j=0; j < fileInfoListJson.length(); j++) {
    				JSONObject fileInfoPerServiceJsonData = fileInfoListJson.getJSONObject(j);
    				FileInfo fileInfo = new FileInfo();
    				
    				fileInfo.uri = fileInfoPerServiceJsonData.getString("uri");
    				fileInfo.downloadedLocation = fileInfoPerServiceJsonData.getString("downloadLocation");
    				fileInfo.contentType = fileInfoPerServiceJsonData.getString("contentType");
    				fileInfo.mode = fileInfoPerServiceJsonData.getString("mode");
    				
    				JSONObject cacheControlObject = fileInfoPerServiceJsonData.getJSONObject("cacheControl");
    				
    				Boolean tempBool = (cacheControlObject.getInt("maxStale") != 0) ? true : false;
    				fileInfo.cacheControlMaxStale = tempBool;
    		
    				tempBool = (cacheControlObject.getInt("noCache") != 0) ? true : false;
    				fileInfo.cacheControlNoCache = tempBool;
    		
    				// expires is read only when both flags are zero; otherwise cacheControlExpires
    				// stays null on this fresh FileInfo.
    				if ((false == fileInfo.cacheControlMaxStale) && (false == fileInfo.cacheControlNoCache)) {
    					long expiryTimeNTP = cacheControlObject.getLong("expires");
    					fileInfo.cacheControlExpires = FileAvailableNotification.convertNTPToTime(expiryTimeNTP);
    				}
    				
    				fileList.add(fileInfo);
    			}
    			// A new list enters the map only here, after its inner loop finishes. If an item
    			// fails to parse, a partly filled new list is never stored, but items already
    			// appended to an existing list stay in it.
    			fileInfoMap.put(serviceHandle, fileList);
    		}
    		
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
	}
	
	public Map<Integer, List<FileInfo> > getFileInfoMap() {
		return fileInfoMap;
	}
	
    public String getAppInstanceId() {
        return appInstanceId;
    }
	
    static final Parcelable.Creator<FileList> CREATOR
			  = new Parcelable.Creator<FileList>() {
				public FileList createFromParcel(Parcel in) {
					return new FileList(in);
				}
			
				public FileList[] newArray(int size) {
					return new FileList[size];
				}
			};
}
