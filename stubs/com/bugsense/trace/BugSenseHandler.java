/*
 * Stand-in for the BugSense crash reporting SDK, whose service can't be had here. It keeps the
 * members the app calls and logs what it would send instead of sending it.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

	private static final String TAG = "BugSense";

	/**
	 * apiKey is ignored here, unlike the real SDK, which reports under it.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + context.getClass().getName());
	}

	public static void startSession(Context context) {
		Log.i(TAG, "session started for " + context.getClass().getName());
	}

	public static void closeSession(Context context) {
		Log.i(TAG, "session closed for " + context.getClass().getName());
	}

	public static void sendException(Exception e) {
		Log.i(TAG, "exception: " + Log.getStackTraceString(e));
	}
}
