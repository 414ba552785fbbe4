package com.allelix.findmyandroid;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Plays the bundled alarm sound as soon as the screen opens and keeps it going until the user
 * presses the button wired to ok.
 */
public class Alarm extends ActionBarActivity {

	MediaPlayer mplayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		mplayer= MediaPlayer.create(this,R.raw.alarm);
		mplayer.start();
	}
	 
	public void ok(View view)
	{
		// Stops the sound before closing so it does not keep playing after the screen is gone.
		mplayer.stop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also silences the sound when the screen is left with the back key.
		mplayer.release();
	}
}
