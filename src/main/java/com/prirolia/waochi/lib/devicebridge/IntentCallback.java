package com.prirolia.waochi.lib.devicebridge;

import android.content.Intent;

/**
 * Receives the result of an intent started by DeviceBridgeActivity.startIntent.
 */
public interface IntentCallback {
	void onActivityResultCallback(int requestCode, int resultCode, Intent data);
}
