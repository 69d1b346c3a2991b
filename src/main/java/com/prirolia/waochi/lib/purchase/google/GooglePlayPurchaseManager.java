/*
 * Binds to the Google Play billing service and tracks whether it is connected. startSetup stores
 * the activity and the log flag, then binds. The ServiceConnection sets _billingAvailable as the
 * service comes and goes. onDestroy unbinds once and clears it. getCurrentUserId returns null
 * because this store has no user id. handleActivityResult claims and logs only results carrying
 * PURCHASE_REQUEST_CODE.
 */
package com.prirolia.waochi.lib.purchase.google;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.prirolia.waochi.lib.purchase.PurchaseManagerInterface;

/**
 * Google Play in-app billing. Billing is available only while Google Play's billing service is
 * bound; where none answers, nothing is paid.
 */
public class GooglePlayPurchaseManager implements PurchaseManagerInterface {

	private static final String LOG_TAG = "GooglePlayPurchase";
	/**
	 * handleActivityResult uses this code to tell its own results apart from other activity
	 * results.
	 */
	private static final int PURCHASE_REQUEST_CODE = 10001;
	private static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

	private Activity _activity;
	private boolean _debugLog = false;
	private boolean _bound = false;
	private boolean _billingAvailable = false;

	private final ServiceConnection _serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A null or dead binder counts as unavailable even though the connection was made.
			_billingAvailable = service != null && service.isBinderAlive();
			LogD("billing service connected, available:" + _billingAvailable);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			_billingAvailable = false;
			LogD("billing service disconnected");
		}
	};

	@Override
	public void startSetup(Activity activity, String publicKey, String[] consumableIds, String[] nonConsumableIds, boolean debugLog) {
		_activity = activity;
		_debugLog = debugLog;
		Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
		// setPackage makes the intent explicit. Newer Android versions reject an implicit service
		// intent in bindService.
		serviceIntent.setPackage(BILLING_SERVICE_PACKAGE);
		// bindService returns false when no service matches, for example on a device without
		// Google Play. _bound then stays false, and onDestroy skips unbinding.
		_bound = activity.bindService(serviceIntent, _serviceConnection, Context.BIND_AUTO_CREATE);
		LogD("billing service bind:" + _bound);
	}

	@Override
	public void initiateGetUserIdRequest() {
		LogD("Google Play has no user id");
	}

	@Override
	public String getCurrentUserId() {
		return null;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code returns false, since the result does not belong to this store.
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return false;
		}
		LogD("purchase result:" + resultCode + " billing available:" + _billingAvailable);
		return true;
	}

	@Override
	public void onDestroy() {
		// unbindService throws IllegalArgumentException for a connection that is not bound.
		// Clearing _bound first makes a second onDestroy a no-op.
		if (_bound) {
			_bound = false;
			_activity.unbindService(_serviceConnection);
		}
		_billingAvailable = false;
	}

	private void LogD(String msg) {
		if (_debugLog) Log.d(LOG_TAG, msg);
	}
}
