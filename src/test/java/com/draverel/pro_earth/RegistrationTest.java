/*
 * Checks the registration screen a first start leads to. A filled form sets "pladge", finishes,
 * opens MainActivity and queues a UserRegistration record in Parse's command cache. A blank field
 * only shows a toast, and skip sets "pladge_skip" and opens home. Parse is reset after every test.
 */
package com.draverel.pro_earth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Registration and skipping it, from the first start. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private final SharedPreferences prefs = App.prefs();

	/**
	 * With no flags stored, MainActivity hands on straight to registration, so the activity
	 * started next is UserRegistration.
	 */
	private Activity registration() {
		App.launch();
		return App.next();
	}

	private void fill(Activity reg, String name, String email) {
		((EditText) reg.findViewById(R.id.et_name)).setText(name);
		((EditText) reg.findViewById(R.id.et_email)).setText(email);
		reg.findViewById(R.id.btn_user_reg).performClick();
	}


	@After
	public void resetParse() throws Exception {
		App.resetParse();
	}
	@Test
	public void registerQueuesTheUserAndOpensHome() throws Exception {
		Activity reg = registration();
		// The padded name checks trimming, since the queued record must hold "Ada" without spaces.
		fill(reg, " Ada ", "ada@example.org");
		assertTrue(prefs.getBoolean("pladge", false));
		assertTrue(reg.isFinishing());
		assertTrue(App.next() instanceof MainActivity);
		File cache = new File(App.context().getDir("Parse", 0), "CommandCache");
		String queued = "";
		// The queued command can appear after the click returns, so this polls up to 50 times at
		// 100 ms, about five seconds, and reads the first file in the cache.
		for (int i = 0; i < 50 && queued.isEmpty(); i++) {
			Thread.sleep(100);
			File[] files = cache.listFiles();
			if (files != null && files.length > 0) {
				queued = new String(Files.readAllBytes(files[0].toPath()));
			}
		}
		assertTrue(queued, queued.contains("UserRegistration"));
		assertTrue(queued, queued.contains("\"Name\":\"Ada\""));
		assertTrue(queued, queued.contains("ada@example.org"));
	}

	@Test
	public void blankFieldSavesNothing() {
		Activity reg = registration();
		// An email of only spaces counts as blank, so nothing is stored and the screen stays open.
		fill(reg, "Ada", "  ");
		assertEquals("Please Enter Name And Email Address", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("pladge"));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void skipOpensHome() {
		Activity reg = registration();
		reg.findViewById(R.id.txt_skip).performClick();
		assertTrue(prefs.getBoolean("pladge_skip", false));
		assertTrue(App.next() instanceof MainActivity);
	}
}
