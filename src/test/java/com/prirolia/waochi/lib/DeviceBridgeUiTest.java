/*
 * Drives DeviceBridge's static UI entry points inside a Robolectric-built MainActivity and checks
 * both the views they put on screen and the callbacks they make. ShadowDeviceBridge replaces the
 * callback methods and records each one as a string in its static calls list, so most tests end by
 * comparing that list with the expected sequence. Bridge calls and clicks are followed by idle(),
 * which runs the work queued on the main looper, so assertions about views or callbacks only come
 * after it.
 */
package com.prirolia.waochi.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.VideoView;

import com.prirolia.harapekocooking.MainActivity;
import com.prirolia.waochi.R;
import com.prirolia.waochi.lib.devicebridge.DeviceBridge;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceBridge.class)
public class DeviceBridgeUiTest {

	/**
	 * The game screen the bridge's forms, browser and player appear in; the tests look their views
	 * up here and expect them gone once closed.
	 */
	private MainActivity activity;

	@Before
	public void setUp() {
		// calls is static and outlives each test, so it is emptied before a fresh activity is
		// built; otherwise callbacks from an earlier test would show up in this test's expected
		// list.
		ShadowDeviceBridge.calls.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs everything queued on the main looper, so UI work queued by the bridge and by clicks
	 * takes effect before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Expected ids: three buttons with the negative one pressed report 2, two buttons with the
	 * negative one report 1, and one button with the positive one reports 0. The second call
	 * arrives while the first dialog is open and must neither replace it nor make a callback,
	 * which assertSame and the three-entry list check.
	 */
	@Test
	public void alertReportsTheClickedButtonAndDropsASecondCall() {
		DeviceBridge.showDialogWithTitle("title", "three", "a", "b", "c");
		idle();
		AlertDialog three = latestDialog();
		DeviceBridge.showDialogWithTitle("title", "dropped", "x", "", "");
		idle();
		assertSame(three, latestDialog());
		three.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		DeviceBridge.showDialogWithTitle("title", "two", "a", "b", "");
		idle();
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		DeviceBridge.showDialogWithTitle("title", "one", "a", "", "");
		idle();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("[dialog:2, dialog:1, dialog:0]", ShadowDeviceBridge.calls.toString());
	}

	@Test
	public void queuedAlertsShowOneAfterAnother() {
		// Both calls come before any idle, so the second must wait: only the first message is on
		// screen after idling, and the second appears once the first is dismissed.
		DeviceBridge.showDialogRenzoku("first", "1");
		DeviceBridge.showDialogRenzoku("second", "2");
		idle();
		AlertDialog first = latestDialog();
		assertEquals("1", shadowOf(first).getMessage().toString());

		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(first.isShowing());
		assertEquals("2", shadowOf(latestDialog()).getMessage().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The last argument is the cut length: the eight-character input "abcdefgh" is reported as
	 * "abcde" with tag 7 and true. Cancel reports false, its tag 8 and an empty string.
	 */
	@Test
	public void textFormCutsTheTextAndReportsOkOrCancel() {
		DeviceBridge.viewInputFormText(7, "やめる", "けってい", 5);
		idle();
		Button cancel = (Button) activity.findViewById(R.id.game_input_text_layout_btn_cancel);
		Button ok = (Button) activity.findViewById(R.id.game_input_text_layout_btn_ok);
		assertEquals("やめる", cancel.getText().toString());
		assertEquals("けってい", ok.getText().toString());
		((EditText) activity.findViewById(R.id.game_input_text_layout_inputtext)).setText("abcdefgh");
		ok.performClick();
		idle();
		// OK takes the form out of the layout, so its input view is no longer found.
		assertNull(activity.findViewById(R.id.game_input_text_layout_inputtext));

		DeviceBridge.viewInputFormText(8, "やめる", "けってい", 5);
		idle();
		activity.findViewById(R.id.game_input_text_layout_btn_cancel).performClick();
		idle();

		assertEquals("[text:true:7:abcde, text:false:8:]", ShadowDeviceBridge.calls.toString());
	}

	/**
	 * DatePicker months count from zero, so month index 1 set below is reported as "2"; the year
	 * and day are passed on as strings unchanged.
	 */
	@Test
	public void dateFormReportsThePickedDate() {
		DeviceBridge.viewInputFormDateYmd(3, "やめる", "けってい", "");
		idle();
		((DatePicker) activity.findViewById(R.id.game_input_date_ymd_layout_datePicker)).updateDate(2020, 1, 29);
		activity.findViewById(R.id.game_input_date_ymd_layout_btn_ok).performClick();
		idle();

		assertNull(activity.findViewById(R.id.game_input_date_ymd_layout_datePicker));
		assertEquals("[date:true:3:2020:2:29]", ShadowDeviceBridge.calls.toString());
	}

	@Test
	public void browserLoadsTheUrlAndCallsBackOnReturn() {
		DeviceBridge.viewInnerWebView("https://example.com/recipes");
		idle();
		WebView webView = (WebView) activity.findViewById(R.id.game_browser_layout_webview);
		assertEquals("https://example.com/recipes", shadowOf(webView).getLastLoadedUrl());

		// Only the return button triggers the callback, and the browser view is removed at the
		// same time.
		activity.findViewById(R.id.game_browser_layout_btn_return).performClick();
		idle();
		assertNull(activity.findViewById(R.id.game_browser_layout_webview));
		assertEquals("[web]", ShadowDeviceBridge.calls.toString());
	}

	@Test
	public void movieEndClosesThePlayerAndCallsBack() {
		DeviceBridge.viewInnerMovieView("https://example.com/opening.mp4");
		idle();
		VideoView videoView = (VideoView) activity.findViewById(R.id.game_movie_layout_movie);
		assertEquals("https://example.com/opening.mp4", shadowOf(videoView).getVideoURIString());
		assertTrue(videoView.isPlaying());

		// Completion is fired by hand through the listener the view registered; it must remove the
		// player and then call back.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		idle();
		assertNull(activity.findViewById(R.id.game_movie_layout_movie));
		assertEquals("[movie]", ShadowDeviceBridge.calls.toString());
	}

	@Test
	public void mailHandsToSubjectBodyAndImageToTheMailApp() {
		DeviceBridge.viewInnerMailView("chef@example.com", "レシピ", "見てね", "/sdcard/cake.png");
		idle();
		// The mail app is started for a result, and no callback is expected until that result
		// comes back.
		Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "chef@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("レシピ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("見てね", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/cake.png")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(ShadowDeviceBridge.calls.isEmpty());

		// Delivering the result is what produces the mail callback.
		shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
		idle();
		assertEquals("[mail]", ShadowDeviceBridge.calls.toString());
	}

	/** The media store's answer for one picked image. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers any query with one row whose only value is a path built from the URI's last
		 * segment, e.g. a URI ending in 42 gives /sdcard/DCIM/42.jpg. The row holds one value, so
		 * a caller must ask for exactly one column; MatrixCursor rejects a row whose length
		 * differs from the projection.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg" });
			return cursor;
		}

		/**
		 * Only query has behaviour; the other operations return true, null or zero.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void mediaFolderReportsThePickedImagePathOrNothing() {
		// Registering under the media store authority routes the lookup of the picked image to
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		DeviceBridge.viewMediaFolder();
		idle();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		idle();

		DeviceBridge.viewMediaFolder();
		idle();
		// A cancelled pick carries no data and is reported as an empty path.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();

		assertEquals("[media:/sdcard/DCIM/42.jpg, media:]", ShadowDeviceBridge.calls.toString());
	}
}
