package com.prirolia.harapekocooking;

import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;

import jp.renrevex.apphelp.AppHelp;

/**
 * Holds the app-wide AppHelp instance and ends the game activity.
 */
public class WBridge {

	public static AppHelp appHelp = null;

	public static void appexit() {
		DeviceBridgeActivity.getActivity().finish();
	}
}
