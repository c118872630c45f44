/*
 * Walks the real activity chain for About: home is launched, its about button is followed, and
 * each of the three ways out must start a fresh MainActivity.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About opens from home, and each way out returns home. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Before
	public void registered() {
		// Committed before any activity exists, because each test launches home itself.
		App.prefs().edit().putBoolean("pladge", true).commit();
	}

	private Activity about() {
		Activity home = App.launch();
		home.findViewById(R.id.btn_about).performClick();
		// Home finishes on the way out, so coming back means a new MainActivity start, which the
		// tests read with App.next.
		assertTrue(home.isFinishing());
		Activity about = App.next();
		assertTrue(about instanceof About);
		return about;
	}

	@Test
	public void closeReturnsHome() {
		about().findViewById(R.id.close).performClick();
		assertTrue(App.next() instanceof MainActivity);
	}

	@Test
	public void closeIconReturnsHome() {
		about().findViewById(R.id.icon_close).performClick();
		assertTrue(App.next() instanceof MainActivity);
	}

	@Test
	public void backReturnsHome() {
		Activity about = about();
		about.onBackPressed();
		assertTrue(about.isFinishing());
		assertTrue(App.next() instanceof MainActivity);
	}
}
