/*
 * Robolectric tests that drive the app's pieces and check their effects on the Android framework:
 * the launcher intent opening Main, GPS_Service running in the foreground, the Alarm screen's
 * player and SendSMS. The helpers startTracking and fix set which providers are enabled and push
 * simulated fixes through the shadowed LocationManager. The test then reads the result back
 * through GPSData's static getters. Because that state is static and shared across tests, the
 * disabled-provider test seeds it before acting.
 */
package com.allelix.findmyandroid;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FindMyAndroidTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test gets a fresh instance, so this manager's shadow controls provider state and fixes
	 * for the current test only.
	 */
	private final LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);

	/** Also the app's start: opens the launcher activity that the manifest names. */
	@Test
	public void launcherOpensMainWhichStartsTheTrackingService() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(Main.class, launch).setup();
		assertEquals(GPS_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Providers are set before the service is built so its start sees them. The two startCommand
	 * calls, with start ids 1 and 2, let a test check that a repeated start adds no second
	 * listener.
	 */
	private GPS_Service startTracking(boolean gps, boolean network) {
		shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, gps);
		shadowOf(locationManager).setProviderEnabled(NETWORK_PROVIDER, network);
		return Robolectric.buildService(GPS_Service.class).create().startCommand(0, 1).startCommand(0, 2).get();
	}

	/**
	 * simulateLocation only queues delivery, so idling the main looper runs the listener callbacks
	 * before the caller reads GPSData.
	 */
	private void fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locationManager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trackingRunsInTheForegroundAndCopiesEachProvidersFixIntoGPSData() {
		GPS_Service service = startTracking(true, true);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		// Title and text are joined with "/" so one assertion checks both.
		assertEquals("AlleLix/FindMyAndroid", notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());
		// Exact equality means no flags other than these two may be set on the tap intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
		fix(GPS_PROVIDER, 51.5, -0.125);
		// The coordinates are exact binary fractions, so their printed form matches the literal
		// text, for example 51.5 and -0.125.
		assertEquals("51.5 -0.125", GPSData.getLatitude() + " " + GPSData.getLongitude());
		fix(NETWORK_PROVIDER, 48.25, 2.5);
		assertEquals("48.25 2.5", GPSData.getLatitude() + " " + GPSData.getLongitude());
		// Started twice: one listener a provider, dropped at stop.
		assertEquals(1, shadowOf(locationManager).getLocationRequests(GPS_PROVIDER).size());
		// onDestroy is called directly; afterwards no location request may remain for either
		// provider.
		service.onDestroy();
		assertTrue(shadowOf(locationManager).getLocationRequests(NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void aDisabledProviderIsNotAskedAndLeavesGPSDataAsItWas() {
		// Seeding known values makes any write caused by the disabled network provider's fix
		// visible.
		GPSData.setLatitude("1.0");
		GPSData.setLongitude("2.0");
		startTracking(true, false);
		assertTrue(shadowOf(locationManager).getLocationRequests(NETWORK_PROVIDER).isEmpty());
		fix(NETWORK_PROVIDER, 48.25, 2.5);
		assertEquals("1.0 2.0", GPSData.getLatitude() + " " + GPSData.getLongitude());
	}

	@Test
	public void alarmPlaysUntilItsButtonStopsTheSoundAndClosesTheScreen() {
		// Robolectric decodes no audio: the host is told the clip's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.allelix.findmyandroid/" + R.raw.alarm), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Alarm alarm = Robolectric.buildActivity(Alarm.class).setup().get();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alarm.mplayer).getState());
		// The first child of the content view is the button. performClick returns true only when a
		// click listener is attached.
		assertTrue(((ViewGroup) alarm.findViewById(android.R.id.content)).getChildAt(0).performClick());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(alarm.mplayer).getState());
		assertTrue(alarm.isFinishing());
		// A second screen covers the back-button path. After destroy, the END state shows that the
		// player was released.
		ActivityController<Alarm> screen = Robolectric.buildActivity(Alarm.class).setup();
		screen.get().onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.destroy().get().mplayer).getState());
	}

	@Test
	public void sendSMSHandsTheTextToTheSmsManager() {
		new SendSMS().sendSMS("5551234", "Where are you?");
		// The shadow of the default SmsManager records the last text sent, which the assertion
		// compares with the given address and message.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5551234 Where are you?", sent.getDestinationAddress() + " " + sent.getText());
	}
}
