/*
 * Records user actions as KPI events and posts them to the server, keeping events that could not
 * be sent in a cache so they go out with the next one. Each public register method takes the same
 * path: getFailedJsonArray loads the cached JSON array, getEntityJSONObject appends a new event
 * stamped with the current time, and sendMessage posts the whole array through AHRestClient. The
 * cache is emptied when a request starts and written back with the full array on failure, or
 * written directly when sending is not allowed, so unsent events build up across calls.
 */
package jp.renrevex.apphelp.http;

import android.app.Activity;

import jp.renrevex.apphelp.Version;
import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.KpiEntity;
import jp.renrevex.apphelp.http.com_loopj_android_http.AsyncHttpResponseHandler;
import jp.renrevex.apphelp.http.com_loopj_android_http.RequestParams;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHDateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AHKpiManager {

	// Log表示用のTag

	private static String LOG_TAG = "AHKpiManager";

	public static final String KPI_FIELD_ACTION = "action_name";
	public static final String KPI_FIELD_ACTION_DATE_TIME = "action_datetime";
	public static final String KPI_FIELD_OPTIONS = "options";

	private static final String KPI_ACTION_NAME_SHOW_FAQ_ITEM = "Show FaqItem";
	private static final String KPI_ACTION_NAME_SHOW_FAQ_DETAIL = "Show FaqDetail";
	private static final String KPI_ACTION_NAME_CLICK_LIKE_BUTTON = "Click like button";
	private static final String KPI_ACTION_NAME_SHOW_ISSUE_HISTORY = "Show IssueHistory";
	private static final String KPI_ACTION_NAME_SHOW_REGISTER_ISSUE = "Show RegisterIssue";
	private static final String KPI_ACTION_NAME_SEND_ISSUE = "Send Issue";
	private static final String KPI_ACTION_NAME_SHOW_MESSAGE = "Show Message";
	private static final String KPI_ACTION_NAME_SEND_MESSAGE = "Send Message";
	private static final String KPI_ACTION_NAME_CLOSE_PUSHED_MESSAGE = "Close pushed message";
	private static final String KPI_ACTION_NAME_CLICK_REVIEW_BUTTON = "Click review button";

	private static final String KPI_OPTION_FAQ_ID = "faq_id";
	private static final String KPI_OPTION_ISSUE_ID = "issue_id";


	/**
	 * インスタンス化を禁止する
	 *
	 * @throws AssertionError
	 */
	private AHKpiManager() {

		throw new AssertionError();
	}

	/**
	 * KPI: FAQ一覧表示を登録
	 */
	public static void registerShowFaqItem(Activity activity) {
		// Starts from the cached backlog, so one request can carry earlier failed events followed
		// by this new one; with one cached event the array sent here has two elements.
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SHOW_FAQ_ITEM));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: FAQ詳細表示を登録
	 */
	public static void registerShowFaqDetail(Activity activity, int faqId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		// A faqId of 0 gives an event with no options, since the three-argument builder adds
		// options only for non-zero values.
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SHOW_FAQ_DETAIL, KPI_OPTION_FAQ_ID, faqId));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: いいねボタン押下を登録
	 */
	public static void registerClickLikeButton(Activity activity, int faqId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_CLICK_LIKE_BUTTON, KPI_OPTION_FAQ_ID, faqId));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: 問い合わせ履歴表示を登録
	 */
	public static void registerShowIssueHistory(Activity activity) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SHOW_ISSUE_HISTORY));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: 問い合わせ登録画面表示を登録
	 */
	public static void registerShowRegisterIssue(Activity activity) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SHOW_REGISTER_ISSUE));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: 問い合わせ送信を登録
	 */
	public static void registerSendIssue(Activity activity, int issueId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		// The id goes into options as {"issue_id":"42"} for issueId 42, the number turned into a
		// decimal string.
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SEND_ISSUE, KPI_OPTION_ISSUE_ID, issueId));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: メッセージ表示を登録
	 */
	public static void registerShowMessage(Activity activity, int issueId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SHOW_MESSAGE, KPI_OPTION_ISSUE_ID, issueId));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: メッセージ送信を登録
	 */
	public static void registerSendMessage(Activity activity, int issueId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_SEND_MESSAGE, KPI_OPTION_ISSUE_ID, issueId));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: PUSHメッセージを閉じたことを登録
	 */
	public static void registerClosePushedMessage(Activity activity, int issueId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_CLOSE_PUSHED_MESSAGE, KPI_OPTION_ISSUE_ID, issueId));
		sendMessage(activity, KPIJsonArray.toString());
	}

	/**
	 * KPI: レビューボタン押下を登録
	 */
	public static void registerClickReviewButton(Activity activity, int issueId) {
		JSONArray KPIJsonArray = getFailedJsonArray(activity);
		KPIJsonArray.put(getEntityJSONObject(KPI_ACTION_NAME_CLICK_REVIEW_BUTTON, KPI_OPTION_ISSUE_ID, issueId));
		sendMessage(activity, KPIJsonArray.toString());
	}


	/**
	 * アクション名と現在日時からKPIのJSONを作成
	 */
	private static JSONObject getEntityJSONObject(String KPIActionName) {
		KpiEntity kpiEntity = new KpiEntity();
		kpiEntity.setActionName(KPIActionName);
		// The time is taken when the event is built, not when it is finally sent, so events
		// replayed from the cache keep their original time.
		kpiEntity.setActionDateTime(AHDateUtils.getDate("yyyy-MM-dd kk:mm:ss"));

		return kpiEntity.getJSONObject();
	}

	/**
	 * アクション名と現在日時、オプション(値が0以外の場合)からKPIのJSONを作成
	 */
	private static JSONObject getEntityJSONObject(String KPIActionName, String optionName, int optionValue) {

		KpiEntity kpiEntity = new KpiEntity();
		kpiEntity.setActionName(KPIActionName);
		kpiEntity.setActionDateTime(AHDateUtils.getDate("yyyy-MM-dd kk:mm:ss"));


		// Zero counts as no option, so an id of 0 is never written into options.
		if (optionValue != 0) {

			JSONObject optionJson = getOptionJSON(optionName, Integer.toString(optionValue));
			if (optionJson != null) {
				kpiEntity.setOptionJson(optionJson);
			}
		}

		return kpiEntity.getJSONObject();
	}

	/**
	 * KPIオプションのJSONを作成
	 */
	private static JSONObject getOptionJSON(String optionName, String value) {

		JSONObject jsonObj = new JSONObject();
		try {
			// The value is stored as a string; on a JSONException the empty object is still
			// returned.
			jsonObj.put(optionName, value);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}


	/**
	 * 送信できずキャッシュに保存されたKPIをJSONArrayで取得
	 */
	private static JSONArray getFailedJsonArray(Activity activity) {

		JSONArray failedJSONArray = new JSONArray();
		AHCacheManager ahCachManager = new AHCacheManager(activity.getApplicationContext());
		String failedKPIString = ahCachManager.getFailedKPIFromCache();

		// An empty cache means no backlog; a string that fails to parse is logged and an empty
		// array is used, so those cached events are left out of the array built here.
		if (!failedKPIString.equals("")) {
			try {
				failedJSONArray = new JSONArray(failedKPIString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return failedJSONArray;

	}

	/**
	 * KPIを送信する。送信できない場合や失敗した場合はキャッシュに保存する。
	 * @param activity
	 * @param KPIJsonArrayString
	 */
	private static void sendMessage(final Activity activity, final String KPIJsonArrayString) {

		AHCacheManager ahCacheManager = new AHCacheManager(activity.getApplicationContext());
		// Sends only once installation has been recorded in the cache and while Version reports no
		// app version update; otherwise the array is just cached.
		if (ahCacheManager.getInstalledFromCache() && !Version.hasBeenUpdatedAppVersion(activity.getApplicationContext())) {

			AHLog.d(LOG_TAG, "run sendMessage " + KPIJsonArrayString);
			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {

					AHCacheManager tempCachManager = new AHCacheManager(activity.getApplicationContext());
					// Clearing at request start stops the events now being sent from being picked
					// up again by the next register call; if the request fails, onFailure writes
					// the same array back.
					tempCachManager.saveFailedKPIToCache("");

				}

				@Override
				public void onFailure(Throwable throwable, String responseString) {
					AHLog.d(LOG_TAG, "sendMessage  onFailure!" + responseString);
					AHCacheManager tempCachManager = new AHCacheManager(activity.getApplicationContext());
					// Stores the full array that was sent, earlier backlog included, so the next
					// register call retries all of it.
					tempCachManager.saveFailedKPIToCache(KPIJsonArrayString);
				}
			};

			RequestParams requestParams = AHRequestParamsBuilder.makeRequestParamsForRegisterKPI(KPIJsonArrayString);

			AHRestClient.requestRegisterKpi(requestParams, responseHandler, activity.getApplicationContext(), activity);


		} else {

			AHLog.d(LOG_TAG, "sendMessage not run and KPI chached" + KPIJsonArrayString);
			AHCacheManager tempCachManager = new AHCacheManager(activity.getApplicationContext());
			// Saves the whole array, backlog plus the new event, so it keeps growing until a send
			// is allowed.
			tempCachManager.saveFailedKPIToCache(KPIJsonArrayString);
		}
	}
}
