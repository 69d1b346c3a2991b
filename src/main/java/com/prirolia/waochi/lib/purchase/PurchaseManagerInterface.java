package com.prirolia.waochi.lib.purchase;

import android.app.Activity;
import android.content.Intent;

/**
 * The in-app purchase store the game's activity talks to.
 */
public interface PurchaseManagerInterface {

	void startSetup(Activity activity, String publicKey, String[] consumableIds, String[] nonConsumableIds, boolean debugLog);

	void initiateGetUserIdRequest();

	/** The store's user id, or null when the store gives none. */
	String getCurrentUserId();

	/** True when the result belongs to this store's purchase request. */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();
}
