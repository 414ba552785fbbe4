/*
 * Holds the latest coordinates as static strings, written by the location listeners and readable
 * anywhere in the process without an instance.
 */
package com.allelix.findmyandroid;

public class GPSData {

	public static String latitude="";
	public static String longitude="";
	public static String password="";

	public GPSData()
	{
	}

	public static String getLatitude() {
		return latitude;
	}

	public static void setLatitude(String lat) {
		latitude = lat;
	}

	public static String getLongitude() {
		return longitude;
	}

	public static void setLongitude(String longi) {
		longitude = longi;
	}
}
