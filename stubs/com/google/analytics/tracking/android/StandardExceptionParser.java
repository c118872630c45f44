/*
 * Stand-in for Google Analytics' StandardExceptionParser (v3 SDK): describes an exception by its
 * class, where it was thrown and the thread name it is given.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	/**
	 * Packages are ignored; the real parser names the first frame within them.
	 */
	public StandardExceptionParser(Context context, Collection<String> packages) {
	}

	public String getDescription(String threadName, Throwable t) {
		StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
		StackTraceElement[] trace = t.getStackTrace();
		if (trace.length > 0) {
			description.append(" (@").append(trace[0].getClassName()).append(':')
					.append(trace[0].getMethodName()).append(':')
					.append(trace[0].getLineNumber()).append(')');
		}
		return description.append(" {").append(threadName).append('}').toString();
	}
}
