/*
 * Robolectric tests for the game shell. One builds MainActivity and checks what launch sets up:
 * the device bridge activity, app help, the cached sender id, the external files path in the
 * Cocos2d-x preferences, and a purchase manager without a user. One checks that the back key asks
 * before exiting. One sends push broadcasts to GcmBroadcastReceiver and checks the notifications
 * they post and the intents they open. tearDown clears the static WBridge.appHelp so state set by
 * one test does not reach the next.
 */
package com.prirolia.harapekocooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.prirolia.applihelp.GcmBroadcastReceiver;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.view.AHMainActivity;
import jp.renrevex.apphelp.view.AHMessagesActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

	@After
	public void tearDown() {
		WBridge.appHelp = null;
	}

	@Test
	public void launchShowsTheGameWithHelpAndPurchaseSetUp() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Runs main-looper tasks posted during launch, including delayed ones due within 600 ms,
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

		assertFalse(activity.isFinishing());
		assertEquals(activity, DeviceBridgeActivity.getActivity());
		assertFalse(DeviceBridgeActivity.DEBUG_LOG);
		assertNotNull(WBridge.appHelp);
		// The sender id that launch stored in the app-help cache.
		assertEquals("YOUR_GCM_SENDER_ID", new AHCacheManager(activity).getSenderIdFromCache());
		// The Cocos2d-x preference externalDir must hold this activity's external files path.
		assertEquals(activity.getExternalFilesDir(null).getPath(), activity
				.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE).getString("externalDir", null));
		assertNotNull(activity.getPurchaseManager());
		assertNull(activity.getPurchaseManager().getCurrentUserId());

		// Drives the activity through the rest of its lifecycle so teardown runs as on a device.
		controller.pause().stop().destroy();
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the key-up of BACK is sent, and it is enough to bring up the confirmation dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// The negative button keeps the game running: no finish and no process kill.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void appHelpPushPostsANotificationThatOpensTheAnswer() {
		Context context = RuntimeEnvironment.getApplication();
		// Google's push service holds the permission the receiver asks of its sender.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Type "0" with issue 5 posts a notification under NOTIFICATION_ID that opens
		// AHMessagesActivity with issue_id "5".
		context.sendBroadcast(push("Applihelp", "0", "5"));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("はらぺこクッキング", shadowOf(notification).getContentTitle().toString());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AHMessagesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5", opened.getStringExtra("issue_id"));

		// A push without a type gets the answer texts; the earlier notification keeps its own issue.
		context.sendBroadcast(push("Applihelp", null, "6"));
		shadowOf(Looper.getMainLooper()).idle();
		Notification newer = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("はらぺこクッキング", shadowOf(newer).getContentTitle().toString());
		assertEquals("6", shadowOf(newer.contentIntent).getSavedIntent().getStringExtra("issue_id"));
		// The earlier notification's pending intent still holds "5", so the new push did not
		// overwrite it.
		assertEquals("5", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("issue_id"));

		// Type "1" without an issue id posts the review-request title and opens AHMainActivity.
		context.sendBroadcast(push("Applihelp", "1", null));
		shadowOf(Looper.getMainLooper()).idle();
		notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("はらぺこクッキング -レビューのお願い-", shadowOf(notification).getContentTitle().toString());
		assertEquals(AHMainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// After cancelAll, a data_type other than "Applihelp" must post nothing.
		manager.cancelAll();
		context.sendBroadcast(push("Other", "0", "5"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());
	}

	/**
	 * Builds the broadcast as a push would arrive, in the app's package category; type may be
	 * null, and issue_id is left out when null.
	 */
	private static Intent push(String dataType, String type, String issueId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.addCategory("com.prirolia.harapekocooking");
		intent.putExtra("data_type", dataType);
		intent.putExtra("type", type);
		if (issueId != null) {
			intent.putExtra("issue_id", issueId);
		}
		return intent;
	}
}
