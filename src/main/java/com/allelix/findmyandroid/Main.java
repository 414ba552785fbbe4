package com.allelix.findmyandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Launcher screen: starts GPS_Service, which keeps tracking in the foreground.
 */
public class Main extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, GPS_Service.class));
	}
}
