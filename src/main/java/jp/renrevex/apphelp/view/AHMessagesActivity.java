/*
 * Shows the message thread for one issue and lets the user post replies. onCreate wires the input
 * box and send button, then initDisp reads the issue id and push flag from the Intent and draws
 * the cached messages, which installs the list adapter. Each onResume then fetches messages from
 * the REST API, appends them to that adapter and saves them to the cache. A successful post
 * triggers the same fetch, clears the input and records a KPI. mIssueId and mRecentMessageId link
 * the cache, the fetch requests and the list, and both progress dialogs are dismissed and dropped
 * in onPause.
 */
package jp.renrevex.apphelp.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.MessageEntity;
import jp.renrevex.apphelp.http.AHJsonParser;
import jp.renrevex.apphelp.http.AHKpiManager;
import jp.renrevex.apphelp.http.AHRequestParamsBuilder;
import jp.renrevex.apphelp.http.AHRestClient;
import jp.renrevex.apphelp.http.com_loopj_android_http.JsonHttpResponseHandler;
import jp.renrevex.apphelp.http.com_loopj_android_http.RequestParams;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHDateUtils;
import jp.renrevex.apphelp.util.AHResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AHMessagesActivity extends Activity
{
	/**
	 * Intent extra key for the issue id. A null or empty value sends the user to AHMainActivity
	 * and closes this screen.
	 */
	public static final String INTENT_EXTRA_KEY_ISSUE_ID = "issue_id";
	private static final String LOG_TAG = "AHMessagesActivity";
	/**
	 * Boolean Intent extra, false when absent. It only matters when the cache is empty: if set,
	 * the screen shows an error toast and closes instead of showing an empty list.
	 */
	private static final String PUT_EXTRA_FROM_APPHELP_PUSH = "from_applihelp_receiver_push";
	private String mIssueId;
	private ProgressDialog postDataDialog;
	private ProgressDialog getDataDialog;
	/**
	 * Id of the newest message shown. It is seeded from the last cached entry, overwritten by each
	 * fetched row, and placed in every get-messages request. It stays null if the cache was empty
	 * and nothing has been fetched.
	 */
	private String mRecentMessageId;
	private boolean mIsTransitionFromPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the input box exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(AHResourceUtils.getResourceIdForAhMessagesActivity(this));
		EditText messageEditText = (EditText) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityFooterMessage(this));
		setUpMessageEditText(messageEditText);
		Button sendButton = (Button) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityFooterSend(this));
		// Starts disabled. Only validationMessage enables it, once the trimmed text is non-empty.
		sendButton.setEnabled(false);
		setUpSendButton(sendButton);
		// Must run before the first onResume. It installs the adapter that addRowToListView casts
		// and extends, and sets mRecentMessageId for the first fetch.
		initDisp();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so returning to the
		// screen picks up newer messages.
		setRestResponseDataToMessageList();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Dismissing here keeps spinners from staying up while paused. Nulling the fields makes a
		// pending request's onStart and onFinish skip the dialog.
		if (postDataDialog != null)
		{
			postDataDialog.dismiss();
			postDataDialog = null;
		}
		if (getDataDialog != null)
		{
			getDataDialog.dismiss();
			getDataDialog = null;
		}
	}

	/**
	 * 送信ボタンにイベントをセットする
	 * 
	 * @param aButton
	 *            ボタン
	 */
	private void setUpSendButton(Button aButton)
	{
		aButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View aView)
			{
				// IMEを閉じる
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the keyboard before posting so the list stays visible behind the progress
				// spinner.
				inputMethodManager.hideSoftInputFromWindow(aView.getWindowToken(), 0);
				// メッセージ投稿実行
				sendMessage();
			}
		});
	}

	/**
	 * メッセージを投稿する.
	 */
	private void sendMessage()
	{
		// ダイアログ表示
		postDataDialog = new ProgressDialog(this);
		postDataDialog.setMessage(getString(AHResourceUtils.getResourceIdForProgressPostData(this)));
		postDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user can dismiss the spinner, but that does not cancel the request; its callbacks
		// still run.
		postDataDialog.setCancelable(true);
		// 送信データ用メッセージエンティティ取得
		final MessageEntity messageEntity = getMessageEntityForRequestSendMessage();
		// カスタム情報をキャッシュから取得
		AHCacheManager ahCacheManager = new AHCacheManager(this);
		String customInfo = ahCacheManager.getCustomInfoFromCache();
		AHLog.d(LOG_TAG, "customInfoをキャッシュから取得：" + customInfo);
		// rest実行パラメータ
		RequestParams requestParams = AHRequestParamsBuilder.makeRequestParamsForSendMessage(messageEntity, customInfo);
		// rest実行設定
		JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				// Skips showing the dialog if onPause already nulled it or the activity is
				// closing.
				if ((postDataDialog != null) && (!isFinishing()))
				{
					postDataDialog.show();
				}
				AHLog.d(LOG_TAG, "メッセージ送信RESTAPI実行開始");
			}

			@Override
			public void onSuccess(JSONObject responseObject)
			{
				successRequestSendMessageCallback(responseObject, messageEntity);
			}

			@Override
			public void onFailure(Throwable e)
			{
				errorRequestSendMessageCallback(e);
			}

			@Override
			public void onFinish()
			{
				// Null after onPause, so the dismiss only happens while the screen is still
				// active.
				if (postDataDialog != null)
				{
					postDataDialog.dismiss();
				}
				AHLog.d(LOG_TAG, "メッセージ送信RESTAPI実行完了");
			}
		};
		// rest実行
		AHRestClient.requestSendMessage(requestParams, responseHandler, getApplicationContext(), this);
	}

	private MessageEntity getMessageEntityForRequestSendMessage()
	{
		// リクエストパラメータ用のエンティティを作成
		MessageEntity messageEntity = new MessageEntity();
		EditText editText = (EditText) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityFooterMessage(this));
		// The cast assumes the EditText's Editable is a SpannableStringBuilder. Trimming the text
		// matches the check that enabled the button.
		SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) editText.getText();
		messageEntity.setMessage(spannableStringBuilder.toString().trim());
		messageEntity.setIssueId(mIssueId);
		// Marks the message as sent by the app user; the value is set the same way for every post.
		messageEntity.setUserType(0);
		messageEntity.setSendDate(AHDateUtils.getDate("yyyy-MM-dd kk:mm:ss"));
		return messageEntity;
	}

	private void errorRequestSendMessageCallback(Throwable aThrowable)
	{
		aThrowable.printStackTrace();
		AHLog.d(LOG_TAG, "メッセージ送信REST API呼び出し失敗");
		// The typed text is left in the box, so the user can retry after the error toast.
		Toast.makeText(getApplicationContext(), AHResourceUtils.getResourceIdForErrorHttpPost(this), Toast.LENGTH_LONG).show();
	}

	/**
	 * The list is re-fetched before the response is parsed. If parsing fails, new rows still
	 * arrive, but the input is not cleared and no KPI is recorded.
	 */
	private void successRequestSendMessageCallback(JSONObject aJsonObject, MessageEntity aMessageEntity)
	{
		// メッセージ一覧再取得
		setRestResponseDataToMessageList();
		String messageId = "";
		try
		{
			messageId = AHJsonParser.parseSendMessageJson(aJsonObject);
			AHLog.d(LOG_TAG, "メッセージ送信REST API成功.messageId:" + messageId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			AHLog.d(LOG_TAG, "メッセージ送信REST APIレスポンスデータのJSONパースに失敗");
			// JSONパースに失敗した場合、以降の処理は行わない
			return;
		}
		// メッセージ入力をクリア
		EditText editText = (EditText) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityFooterMessage(this));
		editText.setText("");
		// KPI：メッセージ送信を登録
		int issueId = Integer.valueOf(mIssueId);
		AHKpiManager.registerSendMessage(this, issueId);
	}

	/**
	 * メッセージ入力にイベントをセットする.
	 * 
	 * @param aEditText
	 *            メッセージ入力EditText
	 */
	private void setUpMessageEditText(EditText aEditText)
	{
		// All three callbacks validate. beforeTextChanged sees the old text, but onTextChanged and
		// afterTextChanged run later with the new text, so the button ends up matching what the
		// box holds.
		aEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence aS, int aStart, int aBefore, int aCount)
			{
				String message = aS.toString();
				validationMessage(message);
			}

			@Override
			public void beforeTextChanged(CharSequence aS, int aStart, int aCount, int aAfter)
			{
				String message = aS.toString();
				validationMessage(message);
			}

			@Override
			public void afterTextChanged(Editable aS)
			{
				String message = aS.toString();
				validationMessage(message);
			}
		});
	}

	/**
	 * バリデーション。メッセージが空の場合送信ボタンを非活性にする
	 * 
	 * @param aMessage
	 *            メッセージ
	 */
	private void validationMessage(String aMessage)
	{
		// Trimming keeps whitespace-only input disabled. For example, "   " trims to "", so
		// TextUtils.isEmpty is true and the button stays off.
		String trimMessage = aMessage.trim();
		Button button = (Button) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityFooterSend(this));
		if (TextUtils.isEmpty(trimMessage))
		{
			button.setEnabled(false);
		}
		else
		{
			button.setEnabled(true);
		}
	}

	/**
	 * 画面初期化.
	 */
	private void initDisp()
	{
		// プッシュから画面遷移かどうかを判断
		mIsTransitionFromPush = isTransitionFromPush();
		// Intentからパラメータ取得
		mIssueId = getIssueIdFromIntentExtra();
		// isEmpty covers both a missing extra (null from getStringExtra) and an empty string.
		if (TextUtils.isEmpty(mIssueId))
		{
			// IssueIdない場合は問い合わせ画面に遷移
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), AHMainActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			// False only for a push arrival with an empty cache; the screen is then already
			// finishing, so no show KPI is sent.
			boolean isSuccees = setCacheDataToMessageList();
			if (isSuccees)
			{
				// KPI：メッセージ画面表示を登録
				int issueId = Integer.valueOf(mIssueId);
				AHKpiManager.registerShowMessage(this, issueId);
			}
		}
	}

	/**
	 * メッセージ取得REST APIを呼び出し、レスポンスデータをリストに表示.
	 */
	private void setRestResponseDataToMessageList()
	{
		// A new dialog on every call replaces the field, so onPause and onFinish act on the latest
		// one.
		getDataDialog = new ProgressDialog(this);
		getDataDialog.setMessage(getString(AHResourceUtils.getResourceIdForProgressGetData(this)));
		getDataDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getDataDialog.setCancelable(true);
		// エンティティ取得
		MessageEntity messageEntity = getMessageEntityForRequestGetMessages();
		// rest実行パラメータ
		RequestParams requestParams = AHRequestParamsBuilder.makeRequestParamsForGetMessages(messageEntity);
		// rest実行設定
		JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				if ((getDataDialog != null) && (!isFinishing()))
				{
					getDataDialog.show();
				}
			}

			@Override
			public void onSuccess(JSONArray responseArray)
			{
				successRequestGetMessagesCallback(responseArray);
			}

			@Override
			public void onFailure(Throwable e)
			{
				errorRequestGetMessagesCallback(e);
			}

			@Override
			public void onFinish()
			{
				if (getDataDialog != null)
				{
					getDataDialog.dismiss();
				}
			}
		};
		// REST実行
		AHRestClient.requestGetMessages(requestParams, responseHandler, getApplicationContext(), this);
	}

	/**
	 * Carries only the issue id and the newest message id.
	 */
	private MessageEntity getMessageEntityForRequestGetMessages()
	{
		MessageEntity messageEntity = new MessageEntity();
		messageEntity.setIssueId(mIssueId);
		messageEntity.setMessageId(mRecentMessageId);
		return messageEntity;
	}

	/**
	 * Rows are appended in array order, and mRecentMessageId ends on the last parsed element, so
	 * that element's id goes into the next request.
	 */
	private void successRequestGetMessagesCallback(JSONArray aJsonArray)
	{
		// キャッシュに保存
		List<MessageEntity> messageEntityListFromRest = new ArrayList<MessageEntity>();
		// 最新メッセージIDを取得
		try
		{
			int length = aJsonArray.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject jsonObject = aJsonArray.getJSONObject(i);
				MessageEntity messageEntity = AHJsonParser.parseGetMessagesJson(jsonObject);
				messageEntity.setIssueId(mIssueId);
				// リストに行を追加
				addRowToListView(messageEntity);
				messageEntityListFromRest.add(messageEntity);
				// 最新メッセージIDを更新
				mRecentMessageId = messageEntity.getMessageId();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			AHLog.d(LOG_TAG, "メッセージ取得REST APIレスポンスデータのJSONパースに失敗");
		}
		AHCacheManager ahCacheManager = new AHCacheManager(getApplicationContext());
		// Saving runs even when the array was empty or parsing stopped early.
		ahCacheManager.saveMessagesToCache(messageEntityListFromRest);
	}

	private void refreshListView(List<MessageEntity> messageEntityList)
	{
		// Replacing the adapter drops any rows appended before, so the list then holds exactly the
		// given entities.
		AHMessageListAdapter messageListAdapter = new AHMessageListAdapter(this, 0, messageEntityList);
		messageListAdapter.setActivity(this);
		ListView listView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityListView(this));
		listView.setAdapter(messageListAdapter);
		// リストの最終行にスクロール
		scrollToLastRow();
	}

	private void addRowToListView(MessageEntity aMessageEntity)
	{
		ListView listView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityListView(this));
		// Assumes refreshListView already set an AHMessageListAdapter. Without one, the call on
		// the adapter fails.
		AHMessageListAdapter adapter = (AHMessageListAdapter) listView.getAdapter();
		adapter.add(aMessageEntity);
		adapter.setNotifyOnChange(true);
		// リストの最終行にスクロール
		scrollToLastRow();
	}

	private void errorRequestGetMessagesCallback(Throwable aThrowable)
	{
		aThrowable.printStackTrace();
		AHLog.d(LOG_TAG, "メッセージ取得REST API取得失敗");
		Toast.makeText(getApplicationContext(), AHResourceUtils.getResourceIdForErrorHttpGet(this), Toast.LENGTH_LONG).show();
	}

	/**
	 * IntentからIssueIdを取得.
	 * 
	 * @return IssueId
	 */
	private String getIssueIdFromIntentExtra()
	{
		// "" is returned only when there is no Intent; a missing extra still yields null.
		String issueId = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			issueId = intent.getStringExtra(INTENT_EXTRA_KEY_ISSUE_ID);
		}
		return issueId;
	}

	private boolean isTransitionFromPush()
	{
		boolean isFromPush = false;
		Intent intent = getIntent();
		if (intent != null)
		{
			isFromPush = intent.getBooleanExtra(PUT_EXTRA_FROM_APPHELP_PUSH, false);
		}
		return isFromPush;
	}

	/**
	 * キャッシュからメッセージを取得して表示。
	 * 
	 * @return 処理の成功の有無
	 */
	private boolean setCacheDataToMessageList()
	{
		boolean result = false;
		AHCacheManager ahCacheManager = new AHCacheManager(getApplicationContext());
		List<MessageEntity> messageEntityList = ahCacheManager.getMessagesFromCache(mIssueId);
		// 最終メッセージを取得
		int cacheSize = messageEntityList.size();
		// An empty cache without the push flag falls through. The screen shows an empty list,
		// returns true and leaves mRecentMessageId unchanged.
		if (cacheSize <= 0)
		{
			// キャッシュが空でプッシュ経由の画面遷移の場合はエラー表示して画面を閉じる
			if (mIsTransitionFromPush)
			{
				// プッシュから遷移してキャッシュからメッセージが取得出来なかった場合
				Toast toast = Toast.makeText(getApplicationContext(), AHResourceUtils.getResourceIdForAhMessagesActivityGetMessageError(getApplicationContext()),
						Toast.LENGTH_LONG);
				// 指定した位置に出力
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// 画面を閉じる
				finish();
				return result;
			}
		}
		else
		{
			// The last cached entry is taken as the newest, so this depends on the order
			// getMessagesFromCache returns.
			MessageEntity recentMessageEntity = messageEntityList.get(cacheSize - 1);
			mRecentMessageId = recentMessageEntity.getMessageId();
		}
		refreshListView(messageEntityList);
		result = true;
		return result;
	}

	/**
	 * リストの最終行にスクロールする.
	 */
	private void scrollToLastRow()
	{
		ListView listView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhMessagesActivityListView(this));
		// Passes the item count, one past the last index, to move the view to the end of the list.
		int selection = listView.getCount();
		listView.setSelection(selection);
	}

	/**
	 * アクティビティを表示.
	 */
	private void showLauncherActivity()
	{
		String myPackageName = getApplication().getPackageName();
		String myLauncherActivityName = "";
		Intent intent;
		List<ResolveInfo> resolveInfo;
		String launcherActivityPackageName;
		PackageManager pm = getPackageManager();
		intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveInfo = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		for (int i = 0; i < resolveInfo.size(); i++)
		{
			launcherActivityPackageName = resolveInfo.get(i).activityInfo.packageName;
			if (!myPackageName.equals(launcherActivityPackageName))
			{
				continue;
			}
			myLauncherActivityName = resolveInfo.get(i).activityInfo.name;
			Intent intent2 = new Intent();
			intent2.setClassName(getApplicationContext(), myLauncherActivityName);
			int flags = (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent2.setFlags(flags);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * アプリをユーザーが終了させた場合の判断処理
	 * 
	 * @return true:アプリが起動されていてバックグラウンドで動いている場合、false:ユーザーにアプリが終了されている場合（このメソッドからtrueが返っても、アプリが終了されているパターンもある）
	 */
	private boolean isExistMyActivities()
	{
		// Defaults to true, so a null task list or no match counts as the app still running.
		boolean isExitstActivities = true;

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the 30 most recent running tasks are checked; a task beyond that is not seen.
		int maxSize = 30;
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(maxSize);

		String myPackageName = getApplicationContext().getPackageName();
		if (taskInfo != null)
		{
			for (ActivityManager.RunningTaskInfo task : taskInfo)
			{
				// 自アプリのタスクでアクティビティが1つだけの場合
				if (myPackageName.equals(task.topActivity.getPackageName()) && task.numActivities == 1)
				{
					isExitstActivities = false;
					break;
				}
			}
		}
		return isExitstActivities;
	}
}
