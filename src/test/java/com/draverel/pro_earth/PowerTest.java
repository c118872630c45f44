/*
 * Drives the charger watch through its broadcasts: plugging in starts the Battery service, which
 * raises the power alert while the sticky battery state shows full and plugged, repeats it
 * according to the saved "snooze", and stops on unplug. The call-state receiver is checked through
 * what it logs.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The charger watch and the call state, from their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PowerTest {

	private final SharedPreferences prefs = App.prefs();

	private void battery(int level, int plugged) {
		// Sticky, so PowerUtil.isConnected and any later reader see this state; a plug value of 0
		// reads as unplugged.
		App.context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
	}

	private Intent broadcast(String action) {
		App.context().sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
		// getNextStartedService pops the intent, so null means the broadcast started no service.
		return shadowOf(App.context()).getNextStartedService();
	}

	/** Plugs in and runs the Battery service that the receiver starts. */
	private ServiceController<Battery> plugIn() {
		Intent started = broadcast(Intent.ACTION_POWER_CONNECTED);
		assertEquals(Battery.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(Battery.class, started).create().startCommand(0, 1);
	}

	/** The power alerts opened within the given real time, as Battery's timer runs on its own. */
	private int alertsWithin(long millis) throws InterruptedException {
		int alerts = 0;
		// Each 50 ms round idles the looper, then drains every alert started since the last round,
		// and each must be the power alert.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Intent next; (next = shadowOf(App.context()).getNextStartedActivity()) != null;) {
				assertEquals(AlertDialogShow.class.getName(), next.getComponent().getClassName());
				assertEquals("Kindly Disconnect The Phone Form Charger.",
						next.getStringExtra("Plug"));
				alerts++;
			}
		}
		return alerts;
	}

	@Test
	public void fullAndPluggedAlertsThenUnplugStops() throws Exception {
		battery(100, BatteryManager.BATTERY_PLUGGED_AC);
		ServiceController<Battery> service = plugIn();
		assertEquals("Power Plugged", ShadowToast.getTextOfLatestToast());
		// With no snooze saved, the alert comes exactly once in 2.5 s.
		assertEquals(1, alertsWithin(2500));
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertEquals(Battery.class.getName(), shadowOf(App.context()).getNextStoppedService()
				.getComponent().getClassName());
		// The disconnect broadcast only asks for the stop; destroying the controller runs
		// onDestroy, which toasts and leaves t1 null.
		service.destroy();
		assertEquals("Power Unpluged", ShadowToast.getTextOfLatestToast());
		assertNull(service.get().t1);
	}

	@Test
	public void snoozeRepeatsTheAlert() throws Exception {
		// A snooze of 300 must yield at least three alerts in 3.5 s, where the run with no snooze
		// gave one in 2.5 s.
		prefs.edit().putInt("snooze", 300).commit();
		battery(100, BatteryManager.BATTERY_PLUGGED_USB);
		ServiceController<Battery> service = plugIn();
		assertTrue(alertsWithin(3500) >= 3);
		service.destroy();
	}

	@Test
	public void notFullOrUnpluggedGivesNoAlert() throws Exception {
		battery(99, BatteryManager.BATTERY_PLUGGED_AC);
		ServiceController<Battery> service = plugIn();
		// After the start at 99 percent, the state turns full but unplugged; neither state may
		// alert.
		battery(100, 0);
		assertEquals(0, alertsWithin(2500));
		service.destroy();
	}

	@Test
	public void snoozeOffStartsNoWatch() {
		// Only -1 keeps the connect broadcast from starting Battery; 0 and 900000, MenuTest's
		// radio1 and radio2 values, both start it.
		int[] snoozes = { 0, 900000, -1 };
		boolean[] starts = { true, true, false };
		for (int i = 0; i < snoozes.length; i++) {
			prefs.edit().putInt("snooze", snoozes[i]).commit();
			assertEquals("snooze " + snoozes[i], starts[i],
					broadcast(Intent.ACTION_POWER_CONNECTED) != null);
		}
	}

	@Test
	public void callStateIsLogged() {
		App.context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		TelephonyManager telephony = (TelephonyManager) App.context()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DEBUG")) {
			logged.add(item.msg);
		}
		// The first IDLE is logged before any change is made, and each change then logs its own
		// state name under the DEBUG tag.
		assertEquals(List.of("IDLE", "RINGING", "OFFHOOK", "IDLE"), logged);
	}
}
