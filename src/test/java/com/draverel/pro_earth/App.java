/*
 * Helpers the tests share for running activities as the system would: each activity is built from
 * its intent's component and driven through setup. Any activity it starts in turn is built from
 * the intent that the shadow application recorded.
 */
package com.draverel.pro_earth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;

/** Starts activities the way Android does: the launcher from the manifest, the rest by intent. */
class App {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/**
	 * The manifest's launcher activity, created, started and resumed, with the permissions that
	 * the manifest asks for granted, as an install grants them.
	 */
	static Activity launch() {
		try {
			shadowOf(context()).grantPermissions(context().getPackageManager().getPackageInfo(
					context().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			// The package is the app's own, so a lookup failure means a broken test setup and
			// fails the test.
			throw new AssertionError(e);
		}
		return start(context().getPackageManager().getLaunchIntentForPackage(
				context().getPackageName()));
	}

	/** The activity that the app asked for last, or null when it asked for none. */
	static Activity next() {
		Intent intent = shadowOf(context()).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each started activity is built
		// once; null means nothing was started since the last call.
		return intent == null ? null : start(intent);
	}

	/** Parse allows one initialize a process; each test starts the app anew. */
	static void resetParse() throws Exception {
		Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}

	static Activity start(Intent intent) {
		return build(intent).setup().get();
	}

	/** Builds an activity; the host's media player plays any sound, for 600 ms. */
	static ActivityController<? extends Activity> build(Intent intent) {
		// Set before every build so that any source, resource or file, can be opened and prepared
		// with the same 600 ms info and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		try {
			// The intent must name its component explicitly; an implicit one has a null component
			// and fails here.
			Class<? extends Activity> type = Class.forName(
					intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
