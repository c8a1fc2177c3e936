/*
 * Carries only an application id across a parcel as one string, written by writeToParcel and read
 * back at the same position by readFromParcel; unlike the message classes, it uses no JSON
 * wrapping.
 */
package com.qualcomm.ltebc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class InitializeRoot implements Parcelable {
	private String appId;
	
	public InitializeRoot(String appId) {
		this.appId = appId;
	}
	
    public String getAppId() {
		return appId;
	}

	InitializeRoot(Parcel in) {
    	readFromParcel(in);     	
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
	}
	
	void readFromParcel(Parcel in) {
		// Must read exactly what writeToParcel wrote, one string, to keep the parcel in step.
		appId = in.readString();
	}
	
	
	
    static final Parcelable.Creator<InitializeRoot> CREATOR
			  = new Parcelable.Creator<InitializeRoot>() {
				public InitializeRoot createFromParcel(Parcel in) {
					return new InitializeRoot(in);
				}
			
				public InitializeRoot[] newArray(int size) {
					return new InitializeRoot[size];
				}
			};
	
}
