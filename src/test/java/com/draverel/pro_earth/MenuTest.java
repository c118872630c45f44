/*
 * Exercises the dialogs behind home's menu button and the preferences they write: the tone toggle,
 * the file chooser for a custom tone, and three settings rows. Each setting is reopened after
 * saving to check that the dialog restores the saved choice, which the alerts, scans and Battery
 * watch read elsewhere.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The menu dialog, the tone chooser, the settings and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final SharedPreferences prefs = App.prefs();
	private Activity home;

	@Before
	public void home() {
		prefs.edit().putBoolean("pladge", true).commit();
		home = App.launch();
	}

	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private Dialog menu() {
		home.findViewById(R.id.btn_menu).performClick();
		return dialog();
	}

	/**
	 * Rows are matched by the text of their adapter items, so the lookup follows the chooser's
	 * listing rather than fixed positions.
	 */
	private static void clickRow(ListView list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString().equals(text)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(text + " is not listed");
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount();
	}

	/**
	 * Follows the menu to the lghtstg view and the given row of its lumstng list, opening fresh
	 * dialogs each time so that they read the saved preferences.
	 */
	private Dialog setting(int row) {
		menu().findViewById(R.id.lghtstg).performClick();
		((ListView) dialog().findViewById(R.id.lumstng)).performItemClick(null, row, row);
		return dialog();
	}

	@Test
	public void toggleAndLabelSaveTheTone() {
		ToggleButton toggle = (ToggleButton) menu().findViewById(R.id.toggleButton1);
		// The toggle starts on when "Tone" has never been saved.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(prefs.getBoolean("Tone", true));
		// The txt_alert_btn view flips the tone back as well, saving true.
		dialog().findViewById(R.id.txt_alert_btn).performClick();
		assertTrue(prefs.getBoolean("Tone", false));
	}

	@Test
	public void menuKeyOpensTheMenuWithTheSavedTone() {
		prefs.edit().putBoolean("Tone", false).commit();
		// The menu key is consumed and opens the same dialog, which reflects the saved "Tone"
		// value rather than a default.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(((ToggleButton) dialog().findViewById(R.id.toggleButton1)).isChecked());
	}

	@Test
	public void toneChooserBrowsesAndSavesAnAudioFile() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File sub = new File(root, "music/sub");
		sub.mkdirs();
		File song = new File(root, "music/song.mp3");
		song.createNewFile();
		new File(root, "notes.txt").createNewFile();

		menu().findViewById(R.id.btn_Tone).performClick();
		Dialog chooser = dialog();
		ListView files = (ListView) chooser.findViewById(R.id.fileListView);
		chooser.findViewById(R.id.upArrow).performClick(); // at root, stays there
		clickRow(files, "notes.txt");
		assertEquals("Invalid File Format", ShadowToast.getTextOfLatestToast());
		clickRow(files, "music");
		assertEquals(4, rows(files)); // root, parent, song.mp3, sub
		clickRow(files, "sub");
		files.performItemClick(null, 1, 1); // the parent, music
		assertEquals(4, rows(files));
		clickRow(files, "sub");
		files.performItemClick(null, 0, 0); // the root
		assertEquals(2, rows(files));
		clickRow(files, "music");
		chooser.findViewById(R.id.upArrow).performClick();
		assertEquals(2, rows(files));
		clickRow(files, "music");
		clickRow(files, "song.mp3");
		chooser.findViewById(R.id.btnSave).performClick();
		// The saved value is the absolute path, which AlertTest shows is played only if the file
		// exists.
		assertEquals(song.getAbsolutePath(), prefs.getString("custmTone", null));
	}

	@Test
	public void lightSensitivitySnapsAndSaves() {
		setting(0).findViewById(R.id.btn_save).performClick();
		assertEquals(50, prefs.getInt("lums", -1));
		Dialog dialog = setting(0);
		TextView label = (TextView) dialog.findViewById(R.id.stng_prgs);
		SeekBar slider = (SeekBar) dialog.findViewById(R.id.lght_stg);
		assertEquals("149", label.getText().toString());
		assertEquals(50, slider.getProgress());
		// Each row is a position that is set, the notch it snaps to, and the label then shown;
		// labels 99, 149 and 249 are the readings that warn at lums 0, 5 and 51 in AlertTest's
		// warningBands.
		Object[][] snaps = { { 77, 100, "249" }, { 120, 150, "250Above" }, { 57, 50, "149" },
				{ 3, 0, "99" } };
		for (Object[] snap : snaps) {
			slider.setProgress((Integer) snap[0]);
			assertEquals(snap[1], slider.getProgress());
			assertEquals(snap[2], label.getText().toString());
		}
		dialog.findViewById(R.id.btn_save).performClick();
		assertEquals(0, prefs.getInt("lums", 50));
	}

	@Test
	public void scanIntervalSnapsSavesAndReopensAtTheNotch() {
		setting(1).findViewById(R.id.tme_save).performClick();
		// Saving untouched stores 21600000, the interval that LightTest finds on the alarm when
		// nothing was saved.
		assertEquals(21600000, prefs.getInt("scan_tme", -1));
		Dialog dialog = setting(1);
		SeekBar slider = (SeekBar) dialog.findViewById(R.id.tme_seek);
		assertEquals(20, slider.getProgress());
		// Each row is a position that is set, the notch it snaps to, and the scan_tme then saved:
		// notch 10 maps to 10800000, 20 to 21600000, 30 to 43200000, 40 to 86400000 and 0 to 0,
		// which ExitTest treats as scanning off.
		int[][] snaps = { { 5, 10, 10800000 }, { 25, 30, 43200000 }, { 15, 20, 21600000 },
				{ 0, 0, 0 }, { 33, 40, 86400000 } };
		for (int[] snap : snaps) {
			slider.setProgress(snap[0]);
			assertEquals(snap[1], slider.getProgress());
			dialog.findViewById(R.id.tme_save).performClick();
			assertEquals(snap[2], prefs.getInt("scan_tme", -1));
			// The notch itself is saved under scan_tme_bar, and the final check shows the reopened
			// dialog landing on it.
			assertEquals(snap[1], prefs.getInt("scan_tme_bar", -1));
		}
		assertEquals(40, ((SeekBar) setting(1).findViewById(R.id.tme_seek)).getProgress());
	}

	@Test
	public void snoozeRadiosSaveAndReopenChecked() {
		// radio1, which saves 0, is checked when nothing has been saved.
		assertTrue(((RadioButton) setting(2).findViewById(R.id.radio1)).isChecked());
		int[] radios = { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 };
		// -1, saved by radio0, is the only value for which PowerTest sees no Battery service
		// start.
		int[] snooze = { -1, 0, 900000, 1800000, 3600000 };
		for (int i = 0; i < radios.length; i++) {
			Dialog dialog = setting(2);
			dialog.findViewById(radios[i]).performClick();
			dialog.findViewById(R.id.btn_Save).performClick();
			assertEquals(snooze[i], prefs.getInt("snooze", 1));
			assertEquals(i, prefs.getInt("t_snooze", -1));
			assertTrue(((RadioButton) setting(2).findViewById(radios[i])).isChecked());
		}
	}

	@Test
	public void optionsMenuInflates() {
		PopupMenu popup = new PopupMenu(home, home.findViewById(R.id.btn_menu));
		assertTrue(home.onCreateOptionsMenu(popup.getMenu()));
		assertEquals("Settings", popup.getMenu().findItem(R.id.action_settings).getTitle());
	}
}
