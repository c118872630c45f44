/*
 * Answers whether power is attached from the plug field of the last sticky battery broadcast; any
 * non-zero plug type counts, and zero or a missing extra counts as unplugged.
 */
package com.draverel.pro_earth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class PowerUtil {

	/** Whether the phone is on a charger, read from the sticky battery broadcast. */
	public static boolean isConnected(Context context) {
		Intent intent = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}
}
