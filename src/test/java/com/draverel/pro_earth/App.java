package com.draverel.pro_earth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts activities the way Android does: the launcher from the manifest, the rest by intent. */
class App {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The manifest's launcher activity, created, started and resumed. */
	static Activity launch() {
		return start(context().getPackageManager().getLaunchIntentForPackage(
				context().getPackageName()));
	}

	/** The activity that the app asked for last, or null when it asked for none. */
	static Activity next() {
		Intent intent = shadowOf(context()).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(
					intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
