/*
 * Exercises MainActivity's first-run gate through the stored flags. With none set, it finishes and
 * starts UserRegistration. With "pladge_skip", it shows home once and clears that flag, so the
 * next launch goes back to registration. With "pladge", it stays on home with its scan button.
 * Parse is reset after each test.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-run gate of the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final SharedPreferences prefs = App.prefs();


	@After
	public void resetParse() throws Exception {
		App.resetParse();
	}
	@Test
	public void firstStartOpensRegistration() {
		Activity main = App.launch();
		assertTrue(main instanceof MainActivity);
		assertTrue(main.isFinishing());
		assertTrue(App.next() instanceof UserRegistration);
	}

	@Test
	public void skippedRegistrationShowsHomeOnceAndIsOfferedAgain() {
		prefs.edit().putBoolean("pladge_skip", true).commit();
		Activity main = App.launch();
		assertFalse(main.isFinishing());
		assertNull(App.next());
		// The default of true makes this pass only if the flag was rewritten as false, not if it
		// was removed.
		assertFalse(prefs.getBoolean("pladge_skip", true));
		assertTrue(App.launch().isFinishing());
	}

	@Test
	public void registeredUserSeesHome() {
		prefs.edit().putBoolean("pladge", true).commit();
		Activity main = App.launch();
		assertFalse(main.isFinishing());
		assertNull(App.next());
		assertNotNull(main.findViewById(R.id.btn_scan));
	}
}
