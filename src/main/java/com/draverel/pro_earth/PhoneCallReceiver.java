/*
 * On the first broadcast it receives, registers one call-state listener with TelephonyManager; the
 * listener only logs the idle, off-hook and ringing states.
 */
package com.draverel.pro_earth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallReceiver extends BroadcastReceiver{
 
	static PhoneCallReceiver state;
	static MyPhoneStateListener phoneListener;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The static listener makes later broadcasts return early, so repeated deliveries in this
		// process never register a second listener.
		if (phoneListener != null)
			return;
		phoneListener = new MyPhoneStateListener();
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

	}

	public class MyPhoneStateListener extends PhoneStateListener {
		AlertDialogShow alert;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.d("DEBUG", "IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.d("DEBUG", "OFFHOOK");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.d("DEBUG", "RINGING");
				break;
			}
		}
	}

}
