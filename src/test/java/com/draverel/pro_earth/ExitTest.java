/*
 * Opens home's exit dialog with the back key and picks one of its two rows, row 0 stopping the
 * alerts and row 1 keeping them, then checks the alarm that the boot broadcast armed. The saved
 * "scan_tme" decides whether each row first asks, warns or acts at once.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

/** The exit menu that the back key opens on home. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	private final SharedPreferences prefs = App.prefs();
	private Activity home;

	/** Home on a device with a light sensor, with the boot's alarm set. */
	@Before
	public void home() {
		prefs.edit().putBoolean("pladge", true).commit();
		// The sensor must exist before the boot broadcast, since boot arms the scan alarm only on
		// devices with a light sensor, as LightTest shows.
		shadowOf((SensorManager) App.context().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		App.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling runs the boot receiver, so the alarm is set before home launches.
		ShadowLooper.idleMainLooper();
		home = App.launch();
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) App.context().getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms();
	}

	private Dialog exitRow(int row) {
		home.onBackPressed();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.exitstng);
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, row, row);
		return ShadowDialog.getLatestDialog();
	}

	private String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
	}

	@Test
	public void stopAlertsAsksFirstWhenScanning() {
		Dialog ask = exitRow(0);
		assertEquals("Alerts Will Stop. Do You Still Want to Exit?", message(ask));
		ask.findViewById(R.id.btn_cancel).performClick();
		assertFalse(ask.isShowing());
		assertFalse(home.isFinishing());
		// Cancelling keeps the alarm that boot armed, so scanning continues.
		assertEquals(1, alarms().size());
	}

	@Test
	public void stopAlertsWithScanningOffCancelsAndEnds() {
		// A zero interval counts as scanning off, so stopping skips the question.
		prefs.edit().putInt("scan_tme", 0).commit();
		exitRow(0);
		assertTrue(alarms().isEmpty());
		// Stopping both cancels every alarm and kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void keepAlertsWhenScanningRearmsAndFinishes() {
		prefs.edit().putInt("scan_tme", 10800000).commit();
		exitRow(1);
		// Boot armed the alarm with the default interval, so finding 10800000 proves that the row
		// re-arms it from the value saved afterwards.
		assertEquals(10800000, alarms().get(0).interval);
		assertTrue(home.isFinishing());
	}

	@Test
	public void keepAlertsWithScanningOffWarnsThenRearmsAndFinishes() {
		prefs.edit().putInt("scan_tme", 0).commit();
		Dialog warn = exitRow(1);
		assertEquals("No Alerts Have Been Set Do You Still Want to Continue?", message(warn));
		assertFalse(home.isFinishing());
		warn.findViewById(R.id.btn_ok).performClick();
		assertTrue(home.isFinishing());
		assertEquals(1, alarms().size());
		// Confirming still re-arms, with the saved zero as the interval.
		assertEquals(0, alarms().get(0).interval);
	}
}
