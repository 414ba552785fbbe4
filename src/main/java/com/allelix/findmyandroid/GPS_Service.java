/*
 * Keeps a foreground service requesting location updates from the GPS and network providers, each
 * only when enabled, and writes every reported position as text into GPSData's static fields. Both
 * listeners write the same fields, so the latest callback from either provider wins.
 */
package com.allelix.findmyandroid;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPS_Service extends Service {

	private LocationManager locationManager;
	// One listener a provider: a repeated start replaces its request.
	private final LocationListener gpsListener = new MyGPSLocationListener();
	private final LocationListener networkListener = new MyNetworkLocationListener();


	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		Notification notification = new Notification(R.drawable.icon,"FindMyAndroid", System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, Main.class);
		// These flags bring an existing Main to the top instead of stacking a new one when the
		// notification is tapped.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, "AlleLix","FindMyAndroid", pendingIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT |
				Notification.FLAG_NO_CLEAR |
				Notification.FLAG_FOREGROUND_SERVICE;
		// Foreground status with this ongoing, non-clearable notification makes the system less
		// likely to kill the service.
		startForeground(2,notification);


		// The listeners and onDestroy use this field, so it must be set here before any update
		// arrives.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean isGPSPresent = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNWPresent = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isGPSPresent) {
			// GPS updates come at most every 600000 ms, ten minutes, and only after 5 metres of
			// movement; network updates below allow one a second.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600000, 5, gpsListener);
		}

		if (isNWPresent) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 5, networkListener);
		} else if(isGPSPresent && isNWPresent){
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600000, 5, gpsListener);
		}

		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;

	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(gpsListener);
		locationManager.removeUpdates(networkListener);
	}

	@Override
	public IBinder onBind(Intent intent) {	
		return null;
	}

	private class MyGPSLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			// The passed location is not used; the provider's last known fix is read instead, and
			// a null fix leaves the stored values unchanged.
			Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc != null) {
				// Concatenating with an empty string turns the double into its decimal text, for
				// example 48.8566 becomes "48.8566".
				String latitude=""+loc.getLatitude();
				String longitude=""+loc.getLongitude();
				GPSData.setLatitude(latitude);
				GPSData.setLongitude(longitude);	

			}		
		}


		@Override
		public void onProviderDisabled(String provider) {				
		}

		@Override
		public void onProviderEnabled(String provider) {				
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {				
		}
	}

	private class MyNetworkLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null) {
				String latitude=""+loc.getLatitude();
				String longitude=""+loc.getLongitude();
				GPSData.setLatitude(latitude);
				GPSData.setLongitude(longitude);	
			}		
		}


		@Override
		public void onProviderDisabled(String provider) {				
		}

		@Override
		public void onProviderEnabled(String provider) {				
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {				
		}
	}
}
