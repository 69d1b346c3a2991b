/*
 * Exercises the help library end to end under Robolectric against the local AppHelpServer reached
 * through AppHelpTestSupport: installation, custom info and user name, FAQ browsing and rating,
 * inquiry history, sending inquiries, conversations, unread counts, push notifications and KPI
 * events. Each test starts from a reset database and a freshly built MainActivity, then uses the
 * AppHelp instance found in WBridge.appHelp. Screens are not launched directly: a test calls an
 * AppHelp method, and open() picks up the intent that call started and builds that screen from it.
 * Network work finishes later, so results are awaited with waitFor on server state, logs, toasts
 * or list sizes.
 */
package jp.renrevex.apphelp;

import static jp.renrevex.apphelp.AppHelpTestSupport.install;
import static jp.renrevex.apphelp.AppHelpTestSupport.post;
import static jp.renrevex.apphelp.AppHelpTestSupport.server;
import static jp.renrevex.apphelp.AppHelpTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apphelpserver.AppHelpServer;

import com.prirolia.harapekocooking.MainActivity;
import com.prirolia.harapekocooking.R;
import com.prirolia.harapekocooking.WBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.IssueEntity;
import jp.renrevex.apphelp.view.AHFaqItemDetailActivity;
import jp.renrevex.apphelp.view.AHFaqItemsActivity;
import jp.renrevex.apphelp.view.AHMainActivity;
import jp.renrevex.apphelp.view.AHMessagesActivity;
import jp.renrevex.apphelp.view.AHRegisterIssueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHelpTest {

	private MainActivity game;
	private AppHelp appHelp;

	/**
	 * The database is reset before the activity is built so the game starts without cache entries
	 * from earlier tests; appHelp is read only after setup, since the tests expect the game to
	 * have filled WBridge.appHelp by then.
	 */
	@Before
	public void setUp() throws Exception {
		AppHelpTestSupport.resetDatabase();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		appHelp = WBridge.appHelp;
	}

	/**
	 * WBridge.appHelp is static, so it is cleared to keep one test's instance from reaching the
	 * next.
	 */
	@After
	public void tearDown() {
		WBridge.appHelp = null;
	}

	/**
	 * Looks a view up by its resource name in the activity's own package, because the tests name
	 * ids as strings.
	 */
	private View find(Activity activity, String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	/** Starts the screen the game asked for, as Android does. */
	private <T extends Activity> T open(Class<T> screen) {
		// Some starts are recorded on the activity and others on the application, so the
		// application is checked when the activity has none; if neither has one, intent stays null
		// and the next line throws.
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(game.getApplication()).getNextStartedActivity();
		}
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Sends an inquiry from the register screen and waits until it closes. */
	private AHRegisterIssueActivity sendInquiry(String body, boolean withDevice) throws Exception {
		// The device-info checkbox is clicked only when asked for, and the method returns only
		// once the screen is finishing, which is what a successful send leads to.
		appHelp.showRegisterIssue(game);
		AHRegisterIssueActivity screen = open(AHRegisterIssueActivity.class);
		((EditText) find(screen, "ah_register_issue_activity_edit_body")).setText(body);
		if (withDevice) {
			find(screen, "ah_register_issue_activity_checked").performClick();
		}
		find(screen, "ah_register_issue_activity_header_send").performClick();
		waitFor(screen::isFinishing);
		return screen;
	}

	private static AppHelpServer.Issue lastIssue() {
		// Copies the server's issues and takes the last in that map's iteration order, which the
		// tests treat as the newest; with no issues it throws IndexOutOfBoundsException.
		List<AppHelpServer.Issue> issues = new ArrayList<AppHelpServer.Issue>(server().issues.values());
		return issues.get(issues.size() - 1);
	}

	@Test
	public void installRegistersThisDeviceWithAKnownAppKeyOnly() throws Exception {
		server();
		// The unknown key still gets an answer from the server, result=0, and the cache must then
		// show no installation.
		appHelp.install(game, "unknown-key", "1234567890");
		waitFor(() -> ShadowLog.getLogsForTag("AHInstallation").toString().contains("result=0"));
		AHCacheManager cache = new AHCacheManager(game);
		assertFalse(cache.getInstalledFromCache());

		// The token in the cache must be the same one the server stored as push_token for the uuid
		// that install returns.
		String uuid = install(game);
		assertEquals(cache.getDeviceTokenFromCache(), server().devices.get(uuid).get("push_token"));
		assertTrue(cache.getDeviceTokenFromCache().startsWith("1234567890:"));
		assertTrue(cache.getSentRegistrationIdFromCache());
		assertEquals(1, cache.getAppVersionCodeFromCache());

		// A second install on an installed device is skipped, as the log line shows.
		appHelp.install(game, AppHelpTestSupport.APP_KEY, "1234567890");
		assertTrue(ShadowLog.getLogsForTag("AHInstallation").toString().contains("インストール済みのため登録しない"));
	}

	@Test
	public void settingsReachTheServerAndClear() throws Exception {
		install(game);
		// Custom info is sent as a JSON object in insertion order, so the LinkedHashMap keeps
		// user_id before rank; the quotes inside "chef" are escaped within the JSON string.
		LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
		info.put("user_id", "u-77");
		info.put("rank", "\"chef\"");
		appHelp.setCustomInfo(info);
		appHelp.setUserName("はなこ");
		assertEquals("はなこ", appHelp.getUserName());
		sendInquiry("ケーキが焼けません", false);
		assertEquals("{\"user_id\":\"u-77\",\"rank\":\"\\\"chef\\\"\"}", lastIssue().fields.get("custominfo"));
		assertEquals("はなこ", lastIssue().fields.get("app_user_name"));

		// After clearCustomInfo the field is left out of the next inquiry rather than sent empty.
		appHelp.clearCustomInfo();
		sendInquiry("まだ焼けません", false);
		assertFalse(lastIssue().fields.containsKey("custominfo"));

		appHelp.setGcmRegistrationId("token-1");
		assertEquals("token-1", appHelp.getGcmRegistrationId());
		// clearGcmSettings also drops the installed flag, and the registration id then reads back
		// as the empty string, not null.
		appHelp.clearGcmSettings();
		AHCacheManager cache = new AHCacheManager(game);
		assertFalse(cache.getInstalledFromCache());
		assertEquals("", appHelp.getGcmRegistrationId());
	}

	@Test
	public void appHelpShowsTheFaqAnswersAndCountsReferencesAndLikes() throws Exception {
		install(game);
		appHelp.showAppHelp(game);
		AHFaqItemsActivity faqs = open(AHFaqItemsActivity.class);
		final ListView list = (ListView) find(faqs, "ah_faq_items_activity_list_view");
		// The list fills later, so the test waits until the server's three FAQ items are in the
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("データを引き継ぐには？", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals("レシピが増えません", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
		assertEquals(View.VISIBLE, find(faqs, "ah_faq_items_activity_footer_feedback").getVisibility());

		// Counts for FAQ id 2, the item at list position 1, are read as baselines so the checks
		// below work from whatever the server already holds.
		final int references = server().faqReferences.getOrDefault("2", 0);
		final int likes = server().faqLikes.getOrDefault("2", 0);
		list.performItemClick(null, 1, 1);
		Intent detailIntent = shadowOf(faqs).getNextStartedActivity();
		AHFaqItemDetailActivity detail = Robolectric.buildActivity(AHFaqItemDetailActivity.class, detailIntent).setup().get();
		assertEquals("音が出ません", ((TextView) find(detail, "ah_faq_item_detail_activity_detail_header")).getText().toString());
		waitFor(() -> server().faqReferences.getOrDefault("2", 0) == references + 1);

		find(detail, "ah_faq_item_detail_activity_like_button").performClick();
		waitFor(() -> server().faqLikes.getOrDefault("2", 0) == likes + 1);
		assertEquals("ご評価ありがとうございます。", ((TextView) find(detail, "ah_faq_item_detail_activity_like_label")).getText().toString());
		assertFalse(find(detail, "ah_faq_item_detail_activity_like_button").isEnabled());
		// A liked answer is drawn grey, 0xFF888888, in the list.
		assertEquals(0xFF888888, ((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor());
		AHCacheManager cache = new AHCacheManager(game);
		// The like is kept in the local cache, and a further reference request for the same id
		// leaves it liked.
		cache.requestIncrementRefCount(2);
		assertTrue(cache.isFaqLiked(2));

		// Reopening with the same intent shows the already-rated label and a disabled button; once
		// its KPI request is logged, the reference count must still be one above the baseline, so
		// the second view is expected not to count again.
		AHFaqItemDetailActivity again = Robolectric.buildActivity(AHFaqItemDetailActivity.class, detailIntent).setup().get();
		assertEquals("この回答は評価済みです。", ((TextView) find(again, "ah_faq_item_detail_activity_like_label")).getText().toString());
		assertFalse(find(again, "ah_faq_item_detail_activity_like_button").isEnabled());
		waitFor(() -> ShadowLog.getLogsForTag("AHRestClient").toString().contains("kpi"));
		assertEquals(references + 1, (int) server().faqReferences.get("2"));

		// showFaq opens the same list with the feedback and history footers hidden, whereas
		// showAppHelp showed the feedback footer.
		appHelp.showFaq(game);
		AHFaqItemsActivity faqOnly = open(AHFaqItemsActivity.class);
		assertEquals(View.GONE, find(faqOnly, "ah_faq_items_activity_footer_feedback").getVisibility());
		assertEquals(View.GONE, find(faqOnly, "ah_faq_items_activity_footer_history").getVisibility());
	}

	@Test
	public void issueHistoryListsInquiriesWithTheNewBadgeAndOpensOne() throws Exception {
		String uuid = install(game);
		post("/issues", "uuid", uuid, "message", "答えのない質問");
		// post returns the server's reply text; stripping every non-digit leaves the new issue id,
		// e.g. a reply holding id 5 yields "5", so the id must be the only number in it.
		String answered = post("/issues", "uuid", uuid, "message", "答えのある質問").replaceAll("\\D", "");
		post("/admin/reply", "issue_id", answered, "message", "こうしてください");

		appHelp.showIssueHistory(game);
		AHMainActivity history = open(AHMainActivity.class);
		final ListView list = (ListView) find(history, "ah_main_activity_list_view");
		// Of the two inquiries, only the answered one shows the badge, and it is listed second;
		// clicking it opens its conversation with its id.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, badge(list, 0).getVisibility());
		assertEquals(View.VISIBLE, badge(list, 1).getVisibility());

		list.performItemClick(null, 1, 1);
		Intent conversation = shadowOf(history).getNextStartedActivity();
		assertEquals(AHMessagesActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals(answered, conversation.getStringExtra("issue_id"));
	}

	/**
	 * The badge is taken to be the first child that is not a TextView; Button and EditText are
	 * TextViews, so only another kind of view counts. A row without one fails the test.
	 */
	private static View badge(ListView list, int position) {
		RelativeLayout row = (RelativeLayout) list.getAdapter().getView(position, null, list);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (!(row.getChildAt(i) instanceof TextView)) {
				return row.getChildAt(i);
			}
		}
		throw new AssertionError("no badge");
	}

	@Test
	public void registerIssueSendsTheInquiryAndKeepsAnUnsentDraft() throws Exception {
		// Before install the send fails: the error toast appears and the latest dialog is no
		// longer showing.
		appHelp.showRegisterIssue(game);
		AHRegisterIssueActivity refused = open(AHRegisterIssueActivity.class);
		((EditText) find(refused, "ah_register_issue_activity_edit_body")).setText("届きません");
		find(refused, "ah_register_issue_activity_header_send").performClick();
		waitFor(() -> game.getString(R.string.error_http_post).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		install(game);
		// The broadcast is sticky, so a later registration for ACTION_BATTERY_CHANGED receives it
		// at once. Level 45 on scale 50 is expected as batt_level 90 (45 * 100 / 50), and plugged
		// value 2 as batt_status 2.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_PLUGGED, 2);
		game.sendStickyBroadcast(battery);

		appHelp.showRegisterIssue(game);
		AHRegisterIssueActivity screen = open(AHRegisterIssueActivity.class);
		View send = find(screen, "ah_register_issue_activity_header_send");
		((EditText) find(screen, "ah_register_issue_activity_edit_body")).setText("   ");
		assertFalse(send.isEnabled());
		((EditText) find(screen, "ah_register_issue_activity_edit_body")).setText(" 音が出ません ");
		assertTrue(send.isEnabled());
		find(screen, "ah_register_issue_activity_checked").performClick();
		send.performClick();
		waitFor(screen::isFinishing);

		assertEquals(AHRegisterIssueActivity.RESULT_CODE_SUCCESS_REGISTER_ISSSUE, shadowOf(screen).getResultCode());
		AppHelpServer.Issue issue = lastIssue();
		assertEquals("音が出ません", issue.fields.get("message"));
		assertEquals("90", issue.fields.get("batt_level"));
		assertEquals("2", issue.fields.get("batt_status"));
		assertEquals("1.0", issue.fields.get("app_version"));
		// The sent issue is also cached locally under the id the server gave it.
		List<IssueEntity> cached = new AHCacheManager(game).getIssuesFromCache();
		assertEquals(issue.id, cached.get(cached.size() - 1).getIssueId());

		appHelp.showRegisterIssue(game);
		// This screen comes straight from the application's start record and is torn down unsent,
		// so the typed text must survive as a draft into the next register screen.
		org.robolectric.android.controller.ActivityController<AHRegisterIssueActivity> draft =
				Robolectric.buildActivity(AHRegisterIssueActivity.class, shadowOf(game.getApplication()).getNextStartedActivity()).setup();
		((EditText) find(draft.get(), "ah_register_issue_activity_edit_body")).setText("書きかけ");
		draft.pause().stop().destroy();
		appHelp.showRegisterIssue(game);
		AHRegisterIssueActivity next = open(AHRegisterIssueActivity.class);
		assertEquals("書きかけ", ((EditText) find(next, "ah_register_issue_activity_edit_body")).getText().toString());
	}

	@Test
	public void conversationShowsAnswersSendsRepliesAndAsksForReview() throws Exception {
		install(game);
		sendInquiry("ケーキが焼けません", false);
		final AppHelpServer.Issue issue = lastIssue();
		// Type 0 is a plain answer; the list then holds the inquiry and this reply.
		post("/admin/reply", "issue_id", issue.id, "message", "オーブンを予熱してください", "type", "0");

		appHelp.showMessage(issue.id);
		AHMessagesActivity conversation = open(AHMessagesActivity.class);
		final ListView list = (ListView) find(conversation, "ah_messages_activity_list_view");
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(text(list, 1, "ah_messages_list_item_admin_text").contains("オーブンを予熱してください"));

		// A type 1 reply is queued on the server before the user sends, so sending reloads the
		// list with it at position 2 and the user's message at 3.
		post("/admin/reply", "issue_id", issue.id, "message", "よろしければレビューを", "type", "1");
		((EditText) find(conversation, "ah_messages_activity_footer_message")).setText("焼けました！");
		find(conversation, "ah_messages_activity_footer_send").performClick();
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("焼けました！", issue.messages.get(issue.messages.size() - 1).message);
		assertEquals("よろしければレビューを", text(list, 2, "ah_messages_list_item_admin_text"));
		assertEquals("焼けました！", text(list, 3, "ah_messages_list_item_user_text"));

		// The review button is the last child of the admin text's parent layout in that row;
		// clicking it opens a market URI for this package and reports a KPI event.
		View row = list.getAdapter().getView(2, null, list);
		LinearLayout bubble = (LinearLayout) row.findViewById(conversation.getResources()
				.getIdentifier("ah_messages_list_item_admin_text", "id", conversation.getPackageName())).getParent();
		Button rate = (Button) bubble.getChildAt(bubble.getChildCount() - 1);
		assertEquals("レビューを書く", rate.getText().toString());
		rate.performClick();
		assertEquals("market://details?id=com.prirolia.harapekocooking",
				shadowOf(conversation).getNextStartedActivity().getData().toString());
		waitFor(() -> server().kpiInfos.toString().contains("Click review button"));
	}

	/**
	 * Builds a fresh row view for the position, resolves the id in the app's package, and fails
	 * naming the id and position if the row lacks that view.
	 */
	private static String text(ListView list, int position, String idName) {
		View row = list.getAdapter().getView(position, null, list);
		TextView view = (TextView) row.findViewById(row.getResources().getIdentifier(idName, "id", "com.prirolia.harapekocooking"));
		assertNotNull(idName + " at " + position, view);
		return view.getText().toString();
	}

	@Test
	public void notificationCountIsZeroWithoutInquiriesAndTheServersCountWithOne() throws Exception {
		final List<Object> counts = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				counts.add(msg.obj);
			}
		};
		// The same handler is passed for both handler arguments, so whatever message the call
		// sends lands in counts. Without an installation the count of 0 arrives after a single
		// main-looper idle, with no wait on the server.
		appHelp.getNotificationCount(game, handler, handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, counts.get(0));

		String uuid = install(game);
		String issueId = post("/issues", "uuid", uuid, "message", "質問").replaceAll("\\D", "");
		// The inquiry is also cached locally with an empty last-sent datetime text, and the server
		// then holds two admin replies for it; the expected count is 2.
		IssueEntity cached = new IssueEntity();
		cached.setIssueId(issueId);
		cached.setMessage("質問");
		cached.setLastMessageSentDatetimeText("");
		new AHCacheManager(game).saveIssueToCache(cached);
		post("/admin/reply", "issue_id", issueId, "message", "回答1");
		post("/admin/reply", "issue_id", issueId, "message", "回答2");

		appHelp.getNotificationCount(game, handler, handler);
		waitFor(() -> counts.size() == 2);
		assertEquals(2, counts.get(1));
	}

	@Test
	public void sdkPushPostsANotificationWithTheAppsLabel() {
		Context context = game.getApplicationContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the type extra changes between pushes, since putExtra updates the same intent.
		// Every push posts under the same tag and NOTIFICATION_ID, so each replaces the one
		// before.
		Intent push = new Intent().putExtra("data_type", "Applihelp").putExtra("type", "0").putExtra("issue_id", "3");
		new AppHelpGcmBroadcastReceiver().onReceive(context, push);
		Notification answer = shadowOf(manager).getNotification("AppHelpGcmBroadcastReceiver", AppHelpGcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals(context.getString(R.string.app_name), shadowOf(answer).getContentTitle().toString());
		assertEquals("お問い合わせに回答がありました。", shadowOf(answer).getContentText().toString());
		assertEquals(AHMessagesActivity.class.getName(), shadowOf(answer.contentIntent).getSavedIntent().getComponent().getClassName());

		new AppHelpGcmBroadcastReceiver().onReceive(context, push.putExtra("type", "1"));
		Notification review = shadowOf(manager).getNotification("AppHelpGcmBroadcastReceiver", AppHelpGcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("アプリのレビューをお願いします。", shadowOf(review).getContentText().toString());

		// An unrecognised type such as "review" falls back to the answer text.
		new AppHelpGcmBroadcastReceiver().onReceive(context, push.putExtra("type", "review"));
		Notification untyped = shadowOf(manager).getNotification("AppHelpGcmBroadcastReceiver", AppHelpGcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("お問い合わせに回答がありました。", shadowOf(untyped).getContentText().toString());
	}

	@Test
	public void kpiEventsWaitInTheCacheUntilInstalled() throws Exception {
		// Before installation the Show IssueHistory event is not sent and waits in the failed-KPI
		// cache.
		appHelp.showIssueHistory(game);
		open(AHMainActivity.class);
		AHCacheManager cache = new AHCacheManager(game);
		assertTrue(cache.getFailedKPIFromCache().contains("Show IssueHistory"));

		install(game);
		// After install, the next KPI send empties that cache and both events reach the server.
		appHelp.showFaq(game);
		open(AHFaqItemsActivity.class);
		waitFor(() -> cache.getFailedKPIFromCache().isEmpty());
		waitFor(() -> server().kpiInfos.toString().contains("Show IssueHistory")
				&& server().kpiInfos.toString().contains("Show FaqItem"));
	}
}
