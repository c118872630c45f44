/*
 * Starts AlertDialogShow directly from an intent extra, as the scans and the Battery service do,
 * then reads back the dialog's text, its tone and when it closes. A "high" extra carries a reading
 * as text, shown as whole lux, with a warning when it crosses the threshold for the saved "lums";
 * a "Plug" extra carries a message shown as is.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The light alert that scans open, and the power alert. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	/**
	 * Appended to the lux line only when the reading warns; a quiet reading shows the line alone.
	 */
	private static final String WARNING = "\n\nBrightness is High.Kindly Switch Off Unnecessary Lights.";

	private final SharedPreferences prefs = App.prefs();

	private AlertDialogShow alert(String extra, String value) {
		return (AlertDialogShow) App.start(new Intent(App.context(), AlertDialogShow.class)
				.putExtra(extra, value));
	}

	private String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.textView2)).getText().toString();
	}

	@Test
	public void highReadingWarnsWithToneUntilOk() {
		AlertDialogShow alert = alert("high", "320.0");
		// The reading "320.0" is shown without its fraction, and under the default lums it is high
		// enough to warn.
		assertEquals("320 lux." + WARNING, message());
		assertTrue(alert.mp.isPlaying());
		assertEquals(R.raw.ios, shadowOf(alert.mp).getSourceResId());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
		assertTrue(alert.isFinishing());
		assertFalse(shadowOf(alert.mp).isReallyPlaying());
	}

	@Test
	public void alertClosesAfterThirtySeconds() {
		AlertDialogShow alert = alert("high", "320.0");
		// Twenty-nine seconds leave it open and one more closes it, which pins the timeout at
		// thirty seconds from the start.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertFalse(alert.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(alert.isFinishing());
	}

	@Test
	public void alertComesBackWhenTheScreenReturns() {
		ActivityController<? extends Activity> alert = App.build(new Intent(App.context(),
				AlertDialogShow.class).putExtra("high", "320.0")).setup();
		// A full trip off screen and back; the dialog must be showing again afterwards, and the
		// thirty-second close must still fire.
		alert.pause().stop().restart().start().resume();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertTrue(alert.get().isFinishing());
	}

	@Test
	public void customToneIsPlayedWhereItExists() throws Exception {
		File tone = new File(App.context().getFilesDir(), "tone.mp3");
		prefs.edit().putString("custmTone", tone.getPath()).commit();
		// The path is saved but no file exists yet, so the bundled tone is played.
		assertEquals(R.raw.ios, shadowOf(alert("high", "320.0").mp).getSourceResId());
		tone.createNewFile();
		// Once the file exists, a new alert plays it from a file Uri.
		assertEquals(Uri.fromFile(tone), shadowOf(alert("high", "320.0").mp).getSourceUri());
	}

	@Test
	public void toneOffPlaysNothing() {
		prefs.edit().putBoolean("Tone", false).commit();
		assertNull(alert("high", "320.0").mp);
	}

	@Test
	public void readingThatIsNoNumberCountsAsOne() {
		alert("high", "bright");
		// A reading that fails to parse is shown as 1 lux, which is below every threshold in
		// warningBands, so no warning follows.
		assertEquals("1 lux.", message());
	}

	/** The threshold mapped from `lums` by band, and the 1000 lux ceiling. */
	@Test
	public void warningBands() {
		// Each band is tried at its lowest lums with the reading that must warn, and at its
		// highest with one less, which must not; for example, lums 5 warns at 149 while lums 50
		// stays quiet at 148. The last two rows put the ceiling at 1000, which still warns, while
		// 1001 does not.
		int[][] cases = { // lums, reading, warns (1) or not (0)
				{ 0, 99, 1 }, { 4, 98, 0 }, { 5, 149, 1 }, { 50, 148, 0 }, { 51, 249, 1 },
				{ 100, 248, 0 }, { 101, 251, 1 }, { 150, 250, 0 }, { 200, 200, 1 },
				{ 200, 199, 0 }, { 0, 1000, 1 }, { 0, 1001, 0 } };
		for (int[] c : cases) {
			prefs.edit().putInt("lums", c[0]).commit();
			alert("high", String.valueOf(c[1]));
			String expected = c[1] + " lux." + (c[2] == 1 ? WARNING : "");
			assertEquals("lums " + c[0], expected, message());
		}
	}

	@Test
	public void plugAlertShowsMessageWithToneUntilOk() {
		AlertDialogShow alert = alert("Plug", "Kindly Disconnect The Phone Form Charger.");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message view is found as the first child of the OK button's parent; the id here is
		// btn_OK, not the btn_Ok of the reading dialog.
		TextView message = (TextView) ((ViewGroup) dialog.findViewById(R.id.btn_OK).getParent())
				.getChildAt(0);
		assertEquals("Kindly Disconnect The Phone Form Charger.", message.getText().toString());
		assertTrue(alert.mp.isPlaying());
		dialog.findViewById(R.id.btn_OK).performClick();
		assertTrue(alert.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void plugAlertClosesAfterThirtySeconds() {
		AlertDialogShow alert = alert("Plug", "Kindly Disconnect The Phone Form Charger.");
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertTrue(alert.isFinishing());
	}
}
