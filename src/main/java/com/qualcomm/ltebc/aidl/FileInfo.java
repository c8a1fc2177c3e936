/*
 * Plain mutable holder for one file's location, URI, content type, mode and cache-control
 * settings, filled in by the JSON parsers.
 */
package com.qualcomm.ltebc.aidl;

import android.text.format.Time;

public class FileInfo {
	public String downloadedLocation;
	public String uri;
	public String contentType;
	public boolean cacheControlMaxStale;
	public boolean cacheControlNoCache;
	public Time cacheControlExpires;
	public String mode;
}
