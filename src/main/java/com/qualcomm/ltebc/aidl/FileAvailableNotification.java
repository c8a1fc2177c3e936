/*
 * Wraps a file-available message as one JSON string so it can cross process boundaries.
 * writeToParcel sends only the raw text, and readFromParcel or setJsonString store it and decode
 * it into a service handle, an app instance id and one FileInfo. Decoding walks message, then
 * body, then cacheControl. Any JSONException is printed and swallowed, so fields set before the
 * failing key keep their new values and later ones keep their old values. The NTP conversion
 * helper is package-visible and is also used by FileList.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAvailableNotification implements Parcelable   {
    /**
     * This is the only state written to a parcel, so the receiving side must rebuild every parsed
     * field from it.
     */
    private String jsonString;
    private int serviceHandle = 0;
    /**
     * Created once and refilled on each parse. If a later message sets either caching flag,
     * expires is not read, so cacheControlExpires keeps the value from the earlier message.
     */
    private FileInfo fileInfo = new FileInfo();
    private String appInstanceId;

    public FileAvailableNotification() {}
    
    FileAvailableNotification(Parcel in) {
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
    		serviceHandle = bodyObject.getInt("serviceHandle");
    		
    		fileInfo.uri = bodyObject.getString("uri");
    		fileInfo.downloadedLocation = bodyObject.getString("downloadLocation");
    		fileInfo.contentType = bodyObject.getString("contentType");
    		fileInfo.mode = bodyObject.getString("mode");
    		
    		JSONObject cacheControlObject = bodyObject.getJSONObject("cacheControl");
    		
    		// Any nonzero integer counts as true. A missing key throws here and ends parsing.
    		Boolean tempBool = (cacheControlObject.getInt("maxStale") != 0) ? true : false;
    		fileInfo.cacheControlMaxStale = tempBool;
    		
    		tempBool = (cacheControlObject.getInt("noCache") != 0) ? true : false;
    		fileInfo.cacheControlNoCache = tempBool;
    		
    		// expires is required only when neither flag is set; with either flag set, the key may
    		// be absent.
    		if ((false == fileInfo.cacheControlMaxStale) && (false == fileInfo.cacheControlNoCache)) {
    			long expiryTimeNTP = cacheControlObject.getLong("expires");
    			fileInfo.cacheControlExpires = convertNTPToTime(expiryTimeNTP);
    		}
    		
    	} catch (JSONException e) {
    	    e.printStackTrace();
    	}
	}
	
	// NTP seconds (since 1900) to a Time, or null if before the Unix epoch
	static Time convertNTPToTime(long ntpTime) {
		Log.d("AIDL", "convertNTPToTime: " + ntpTime);
		// 2208988800 is the number of seconds between the 1900 NTP epoch and the 1970 Unix epoch.
		// For example, ntpTime 2208988860 gives 60000 ms, one minute after the Unix epoch, while
		// 2208988799 gives -1000 and returns null.
		long milliseconds = (ntpTime-2208988800L)*1000 ;
		Log.d("AIDL", "milliseconds: " + milliseconds);
		if (milliseconds < 0) {
			return null;
		}
		
		Time time = new Time();
		time.set(milliseconds);
		Log.d("AIDL","Time string : " + time.toString());
		return time;
	}
	
	public int getServiceHandle() {
		return serviceHandle;
	}
	
	public FileInfo getFileInfo() {
		return fileInfo;
	}
	
    public String getAppInstanceId() {
        return appInstanceId;
    }
	
    static final Parcelable.Creator<FileAvailableNotification> CREATOR
			  = new Parcelable.Creator<FileAvailableNotification>() {
				public FileAvailableNotification createFromParcel(Parcel in) {
					return new FileAvailableNotification(in);
				}
			
				public FileAvailableNotification[] newArray(int size) {
					return new FileAvailableNotification[size];
				}
			};
}
