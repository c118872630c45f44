/*
 * Covers how light readings reach the user: the home screen's live value, the scan button, the
 * alarm that boot and scans arm for SensorService, the service's one-shot background reading, and
 * the camera path used when no light sensor exists, which estimates lux from a photo's Exif.
 * Activities and services are built from the intents the app records, and readings are pushed to
 * registered listeners through the shadow sensor manager.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/** Light readings, scans and the background scan. */
@RunWith(RobolectricTestRunner.class)
public class LightTest {

	private final SharedPreferences prefs = App.prefs();
	private ShadowSensorManager sensors;
	/**
	 * Created for every test but added to the device only where a test needs a light sensor, so
	 * the other tests run as sensorless devices.
	 */
	private Sensor light;

	@Before
	public void registered() {
		prefs.edit().putBoolean("pladge", true).commit();
		sensors = shadowOf((SensorManager) App.context().getSystemService(Context.SENSOR_SERVICE));
		light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
	}

	private void sendLux(float lux) {
		// Delivered to every listener registered for the sensor, the home screen and SensorService
		// alike.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light,
				new float[] { lux }).build());
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) App.context().getSystemService(Context.ALARM_SERVICE));
	}

	/** Taps scan and waits for its timer, which hands on to the main thread after 500 ms. */
	private Activity scan(Activity home) throws InterruptedException {
		home.findViewById(R.id.btn_scan).performClick();
		assertFalse(home.findViewById(R.id.btn_scan).isEnabled());
		// Polls for at most 100 rounds of 50 ms, five seconds in all; each round idles the main
		// looper so that posted work can run, and the loop ends once MainActivity.t1 is null.
		for (int i = 0; i < 100 && MainActivity.t1 != null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Null when the scan started nothing, as on a device with no way to measure.
		return App.next();
	}

	private String text(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textView4)).getText().toString();
	}

	@Test
	public void homeShowsResolutionThenReadings() {
		sensors.addSensor(light);
		ReflectionHelpers.setField(light, "mResolution", 1.5f);
		Activity home = App.launch();
		// Home shows the sensor's resolution until a first reading arrives, and then the reading
		// as a float string.
		assertEquals("1.5", text(home));
		sendLux(320f);
		assertEquals("320.0", text(home));
	}

	@Test
	public void scanWithSensorSetsRepeatingAlarmAndShowsReading() throws Exception {
		sensors.addSensor(light);
		Activity home = App.launch();
		sendLux(320f);
		Activity alert = scan(home);
		assertTrue(alert instanceof AlertDialogShow);
		assertEquals("320.0", alert.getIntent().getStringExtra("high"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 21600000 is also what MenuTest saves when the scan-interval dialog is left untouched, so
		// the default scan_tme arms this alarm.
		assertEquals(21600000, alarm.interval);
		assertEquals(SensorService.class.getName(), shadowOf(alarm.operation)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void scanWithScanningOffCancelsTheAlarm() throws Exception {
		sensors.addSensor(light);
		prefs.edit().putInt("scan_tme", 0).commit();
		App.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// Boot arms an alarm even when scan_tme is 0; the scan must then cancel it.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(scan(App.launch()) instanceof AlertDialogShow);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void bootSetsTheRepeatingAlarm() {
		sensors.addSensor(light);
		prefs.edit().putInt("scan_tme", 10800000).commit();
		App.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(10800000, alarm.interval);
		assertEquals(SensorService.class.getName(), shadowOf(alarm.operation)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootWithoutSensorSetsNoAlarm() {
		App.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	private void backgroundScan(float lux) throws Exception {
		sensors.addSensor(light);
		App.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// Firing the alarm's PendingIntent records the start of SensorService, which is then built
		// from that very intent.
		alarms().getNextScheduledAlarm().operation.send();
		Intent started = shadowOf(App.context()).getNextStartedService();
		SensorService service = Robolectric.buildService(SensorService.class, started)
				.create().startCommand(0, 1).get();
		// The service listens only until its first reading: after one event its listener is gone
		// and it has stopped itself.
		assertTrue(sensors.hasListener(service));
		// Running AsyncTasks inline makes the reading's background work finish within sendLux, so
		// the checks after it see the result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		sendLux(lux);
		assertFalse(sensors.hasListener(service));
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Idling delivers whatever the service posted to the main thread, including any alert it
		// starts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backgroundScanAlertsAtThreshold() throws Exception {
		// With no lums saved, a reading of 149 already alerts.
		backgroundScan(149f);
		Intent alert = shadowOf(App.context()).getNextStartedActivity();
		assertEquals(AlertDialogShow.class.getName(), alert.getComponent().getClassName());
		assertEquals("149.0", alert.getStringExtra("high"));
	}

	/** The background scan's rule: threshold from `lums` by band, under 1000, no call. */
	@Test
	public void backgroundScanBands() throws Exception {
		// These are the same pairs as in AlertTest.warningBands except for the ceiling: here 999
		// alerts and 1000 does not, while the alert screen itself still warns at 1000.
		int[][] cases = { // lums, reading, alerts (1) or not (0)
				{ 0, 99, 1 }, { 4, 98, 0 }, { 5, 149, 1 }, { 50, 148, 0 }, { 51, 249, 1 },
				{ 100, 248, 0 }, { 101, 251, 1 }, { 150, 250, 0 }, { 200, 200, 1 },
				{ 200, 199, 0 }, { 0, 999, 1 }, { 0, 1000, 0 } };
		for (int[] c : cases) {
			prefs.edit().putInt("lums", c[0]).commit();
			// Each pass re-adds the sensor, re-sends boot and runs a new service, so the passes
			// share only the saved lums.
			backgroundScan(c[1]);
			boolean alerted = shadowOf(App.context()).getNextStartedActivity() != null;
			assertEquals("lums " + c[0] + ", reading " + c[1], c[2] == 1, alerted);
		}
		// With a call off-hook, even lums 0 and a reading of 500, which the table above would have
		// alert, start nothing.
		shadowOf((TelephonyManager) App.context().getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		prefs.edit().putInt("lums", 0).commit();
		backgroundScan(500f);
		assertNull(shadowOf(App.context()).getNextStartedActivity());
	}

	private void camera() {
		shadowOf(App.context().getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_CAMERA, true);
	}

	@Test
	public void noSensorNoCameraToastsAndScansNothing() throws Exception {
		// Without a sensor or a camera, home only toasts on launch, and the scan starts nothing.
		Activity home = App.launch();
		assertEquals("No camera on this device", ShadowToast.getTextOfLatestToast());
		assertNull(scan(home));
	}

	@Test
	public void scanWithoutSensorTakesPhotoAndRejectsOneWithoutExif() throws Exception {
		camera();
		Activity home = App.launch();
		// With the camera feature, home places a Preview as the first child of its preview frame.
		assertTrue(((FrameLayout) home.findViewById(R.id.preview)).getChildAt(0) instanceof Preview);
		// The photo the shadow camera delivers carries no Exif, so the scan starts no alert and
		// shows the sorry dialog instead.
		assertNull(scan(home));
		AlertDialog sorry = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sorry.isShowing());
		assertEquals("Sorry,Your Camera Doesn't Have The Necessary Requirements",
				((TextView) shadowOf(sorry).getView()).getText().toString());
	}

	/** Feeds the photo callback a JPEG whose Exif gives f/2.8 and 1/60 s at the given ISO. */
	private String estimate(MainActivity home, int iso) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		byte[] image = jpeg.toByteArray();
		// An Exif APP1 segment: IFD0 points to an Exif IFD holding ExposureTime 1/60,
		// FNumber 28/10 and ISOSpeedRatings.
		ByteBuffer exif = ByteBuffer.allocate(94);
		exif.putShort((short) 0xFFE1).putShort((short) 92).put("Exif\0\0".getBytes());
		exif.put("MM".getBytes()).putShort((short) 42).putInt(8);
		exif.putShort((short) 1).putShort((short) 0x8769).putShort((short) 4).putInt(1).putInt(26)
				.putInt(0);
		exif.putShort((short) 3);
		exif.putShort((short) 0x829A).putShort((short) 5).putInt(1).putInt(68);
		exif.putShort((short) 0x829D).putShort((short) 5).putInt(1).putInt(76);
		exif.putShort((short) 0x8827).putShort((short) 3).putInt(1).putShort((short) iso)
				.putShort((short) 0).putInt(0);
		exif.putInt(1).putInt(60).putInt(28).putInt(10);
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// The Exif segment is spliced in after the image's first two bytes, ahead of everything
		// the encoder wrote.
		photo.write(image, 0, 2);
		photo.write(exif.array());
		photo.write(image, 2, image.length - 2);
		// The callback is called directly with a freshly opened camera, so no real capture takes
		// place.
		home.jpegCallback.onPictureTaken(photo.toByteArray(), Camera.open());
		return text(home);
	}

	@Test
	public void photoExifGivesLuxEstimate() throws Exception {
		camera();
		MainActivity home = (MainActivity) App.launch();
		// f/2.8, 1/60 s and ISO 100 are expected to give 1176 lux.
		assertEquals("1176.0", estimate(home, 100));
		// The photo must not be left behind on external storage as test.jpg.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "test.jpg").exists());
		Activity alert = App.next();
		assertTrue(alert instanceof AlertDialogShow);
		assertEquals("1176.0", alert.getIntent().getStringExtra("high"));
	}

	/** ISO 400 takes two stops off, ISO 50 adds one; other speeds get no correction. */
	@Test
	public void photoEstimateIsoCorrection() throws Exception {
		camera();
		MainActivity home = (MainActivity) App.launch();
		// 294 is 1176 divided by four, and 2352 is 1176 doubled.
		assertEquals("294.0", estimate(home, 400));
		assertEquals("2352.0", estimate(home, 50));
		assertEquals("1176.0", estimate(home, 200));
	}
}
