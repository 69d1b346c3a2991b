// Stand-in for Firebase Analytics (not reachable here): user properties and events are written to
// the log under the tag "FA".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

	private static FirebaseAnalytics sInstance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void setUserProperty(String name, String value) {
		Log.i("FA", "user property " + name + "=" + value);
	}

	public void logEvent(String name, Bundle params) {
		Log.i("FA", "event " + name + " " + params);
	}
}
