/*
 * Stand-in for Google Analytics' EasyTracker (v3 SDK), whose service can't be had here. It keeps
 * the members the app calls and logs the hits it would send instead of sending them.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	/**
	 * Context is ignored here; the real EasyTracker reads analytics.xml settings through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activity start: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activity stop: " + activity.getClass().getName());
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "hit: " + hit);
	}
}
