// Stand-in for Google Analytics (not reachable here): hands out trackers that write their hits to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final Logger mLogger = new Logger() {
		private int mLogLevel = LogLevel.WARNING;

		@Override
		public void setLogLevel(int level) {
			mLogLevel = level;
		}
	};

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Logger getLogger() {
		return mLogger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
