/*
 * Sends a single plain text message through the default SmsManager, without sent or delivery
 * callbacks.
 */
package com.allelix.findmyandroid;

import android.telephony.SmsManager;

public class SendSMS {

	SmsManager smsManager;   
	public SendSMS() {
	}

	public void sendSMS(String phoneNumber, String message) { 
		smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, message, null, null);
	}
}
