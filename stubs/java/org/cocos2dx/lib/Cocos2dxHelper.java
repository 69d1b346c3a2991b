// Stand-in for cocos2d-x's Cocos2dxHelper: keeps the activity and stores the engine's user
// defaults in SharedPreferences.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

public class Cocos2dxHelper {

	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static void setStringForKey(String key, String value) {
		sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
