/*
 * On boot, schedules a repeating alarm that starts SensorService, but only on devices that have a
 * light sensor.
 */
package com.draverel.pro_earth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

public class BrightAlert extends BroadcastReceiver{

	AlarmManager scheduler;
	PendingIntent scheduledIntent;
	SharedPreferences sharedPreferencess;
	@Override
	public void onReceive(Context c, Intent i) {

		if (i.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			System.out.println("Boot compleated");
			SensorManager sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
			Sensor mSensors = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (mSensors != null) {

				sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(c);
				// The period comes from "scan_tme" in milliseconds; the default 360 * 60 * 1000 is
				// 21,600,000 ms.
				int p = sharedPreferencess.getInt("scan_tme", 360 * 60 * 1000); // 6hr default
				scheduler = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(c, SensorService.class);
				scheduledIntent = PendingIntent
						.getService(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// The first run comes one full period after boot; RTC_WAKEUP wakes the device, and
				// the inexact schedule lets the system batch the alarm.
				scheduler.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + p, p, scheduledIntent);

			} 
		}

	}
}
