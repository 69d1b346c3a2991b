/*
 * Runs a form for sending one inquiry, made up of a body, an optional user name and a device-info
 * checkbox, and keeps the send button enabled only while the trimmed body is non-empty. Pressing
 * send posts the inquiry through AHRestClient. On success the new issue goes into the cache, the
 * result code is set, and a second request fetches the issue list, stores it with an unread flag
 * and closes the screen. The dialog field and mIsFinishedRegisterIssue are shared by the lifecycle
 * methods and the asynchronous callbacks. Unsent name and body text are written to the cache in
 * onDestroy, and onCreate restores that text once and then clears it.
 */
package jp.renrevex.apphelp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.renrevex.apphelp.AppHelp;
import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.IssueEntity;
import jp.renrevex.apphelp.database.PreferenceDao;
import jp.renrevex.apphelp.http.AHJsonParser;
import jp.renrevex.apphelp.http.AHKpiManager;
import jp.renrevex.apphelp.http.AHRequestParamsBuilder;
import jp.renrevex.apphelp.http.AHRestClient;
import jp.renrevex.apphelp.http.com_loopj_android_http.JsonHttpResponseHandler;
import jp.renrevex.apphelp.http.com_loopj_android_http.RequestParams;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * お問合わせを登録するAndroid標準Activity
 */
public class AHRegisterIssueActivity extends Activity{

  /**
   * Tag passed to every AHLog call in this activity.
   */
  private static final String LOG_TAG = "AHRegisterIssueActivity";

  /** 成功コード：AHRegisterIssueActivityからの戻り値に利用 */
  public static final int RESULT_CODE_SUCCESS_REGISTER_ISSSUE = 100;

  /** 処理中ダイアログ*/
  private ProgressDialog dialog;

  /** お問い合わせ登録を完了したか*/
  private boolean mIsFinishedRegisterIssue = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // リソースセット
    setContentView(AHResourceUtils.getResourceIdForAhRegisterIssueActivity(this));

    // 問い合わせ登録画面表示
    AHKpiManager.registerShowRegisterIssue(this);

    // 問合せ登録ボタン
    Button sendButton = (Button) this.findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityHeaderSend(this));
    // The button starts disabled. setUpBodyEditText below can re-enable it when it restores a
    // non-blank cached body, so this line must stay before that call.
    sendButton.setEnabled(false);
    setUpSendButton(sendButton);

    // ユーザ名が設定されている場合は入力欄を表示しない
    AppHelp appHelp = new AppHelp(this);
    // Whether this name is empty decides if the name field is shown and if its text is later
    // stored as the user name.
    String userName = appHelp.getUserName();

    // ユーザ名編集欄
    EditText editName = (EditText) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityEditName(this));

    // 問い合わせ本文を設定
    EditText editText = (EditText) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityEditBody(this));
    setUpBodyEditText(editText);

    // TextUtils.isEmpty is true for both null and "", so either one shows the name field.
    if (TextUtils.isEmpty(userName)) {
      // ユーザ名が無い場合は編集欄を表示
      editName.setVisibility(View.VISIBLE);
      // 編集時の文字数に上限をセット
      int maxLength = 40;
      // The LengthFilter caps the name at 40 characters. Pasting 50 characters keeps only the
      // first 40.
      InputFilter[] imputFilter = new InputFilter[1];
      imputFilter[0] = new InputFilter.LengthFilter(maxLength);
      editName.setFilters(imputFilter);
      // キャッシュから入力値を復元
      setUpEditName(editName);
      // フォーカスを指定する
      editName.requestFocus();
    } else {
      // ユーザ名が設定されている場合はEditTextを表示しない
      editName.setVisibility(View.GONE);
    }

    // キーボードを常に表示させる。
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    // チェックボックス
    CheckedTextView checked = (CheckedTextView) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityChecked(this));
    //イベントリスナを登録
    setUpDeviceCheckedTextView(checked);

    // Cleared on every creation so that a new instance saves its draft in onDestroy until a
    // registration succeeds.
    mIsFinishedRegisterIssue = false;
  }

  /** ポーズ時に動作します。*/
  @Override
  protected void onPause() {
    super.onPause();

    // ダイアログを消す
    if (dialog != null) {
      // Setting the field to null makes the later checks in onStart, onFinish and the error
      // callback skip the dialog. A request that starts after a pause therefore shows no dialog.
      dialog.dismiss();
      dialog = null;
    }
  }

  /** 終了時に動作します。*/
  @Override
  protected void onDestroy() {
    super.onDestroy();

    // After a successful registration the draft is not written back. Because the setUp methods
    // cleared the cache on creation, the next visit starts with empty fields.
    if (!mIsFinishedRegisterIssue) {
      AHCacheManager ahCacheManager = new AHCacheManager(this);
      // ユーザ名
      EditText editName = (EditText) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityEditName(this));
      // The cast relies on getText returning a SpannableStringBuilder. The name is saved even when
      // the field is hidden, and in that case it is whatever text the hidden field holds.
      SpannableStringBuilder stringBuilderName = (SpannableStringBuilder)editName.getText();
      // 問い合わせ本文
      EditText editText = (EditText) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityEditBody(this));
      SpannableStringBuilder stringBuilderText = (SpannableStringBuilder)editText.getText();
      // 画面遷移で消えてしまうためキャッシュに保存
      ahCacheManager.saveRegisterIssueActivityEditNameToCache(stringBuilderName.toString());
      ahCacheManager.saveRegisterIssueActivityEditTextToCache(stringBuilderText.toString());
    }
  }

  /**
   * 端末情報にチェックするチェックボックスのイベントリスナの設定を行う。
   * @param aCheckedTextView CheckedTextViewインスタンス
   */
  private void setUpDeviceCheckedTextView(CheckedTextView aCheckedTextView){
    // Each click flips the checked state. makeRequestParamsForRegisterIssue reads isChecked only
    // at send time.
    aCheckedTextView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View aV) {
        ((CheckedTextView) aV).toggle();
      }
    });
  }
  /**
   * 送信ボタンのイベントリスナの設定を行う。
   * @param aButton 送信ボタン
   */
  private void setUpSendButton(Button aButton){
    aButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View aView) {
        // ユーザ名入力欄が表示されていればキャッシュに保存
        EditText editName = (EditText) AHRegisterIssueActivity.this.findViewById( AHResourceUtils.getResourceIdForAhRegisterIssueActivityEditName(AHRegisterIssueActivity.this.getApplicationContext()));
        // The name is cached as the user name only when the field is visible, which means AppHelp
        // had no name. It is trimmed and saved before the POST, whether or not the POST succeeds.
        if (editName.getVisibility() == View.VISIBLE) {
          SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) editName.getText();
          String name = spannableStringBuilder.toString().trim();
          AHCacheManager ahCacheManager = new AHCacheManager(AHRegisterIssueActivity.this.getApplicationContext());
          ahCacheManager.saveUserNameToCache(name);
        }
        // 文字列入力時にキーボードの表示を消す
        final InputMethodManager inputMethodManager = (InputMethodManager) AHRegisterIssueActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window asks for the keyboard to stay visible, so it is hidden explicitly before the
        // network work starts.
        inputMethodManager.hideSoftInputFromWindow(aView.getWindowToken(), 0);
        // REST API で登録を行う
        AHRegisterIssueActivity.this.registerIssue();
      }
    });
  }

  /**
   * REST APIにPOSTを行い、お問い合わせを登録する。
   */
  private void registerIssue(){
    // The dialog stays up for both this POST and the follow-up history fetch. It is dismissed in
    // that fetch's onFinish, when the POST fails, or in onPause.
    dialog = new ProgressDialog(this);
    // The dialog is only built here. It is shown in the handler's onStart.
    dialog.setMessage(getString(AHResourceUtils.getResourceIdForProgressPostData(this)));
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setCancelable(true);
    // The entity is final because both handler callbacks capture it. It reflects the body as it is
    // when send is pressed.
    final IssueEntity issueEntity = getIssueEntityRequestRegisterIssue();
    RequestParams requestParams = makeRequestParamsForRegisterIssue(issueEntity);
    JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {

      @Override
      public void onStart() {
        // The dialog is not shown when the activity is already finishing.
        if (dialog != null && !AHRegisterIssueActivity.this.isFinishing()) {
          dialog.show();
        }
        AHLog.d(LOG_TAG, "お問い合わせ登録RESTAPI実行開始");
      }

      @Override
      public void onSuccess(JSONObject response) {
        // The JSONObject overload is used, so the POST response is handled as a single object.
        successRequestRegisterIssueCallback(response, issueEntity);
      }

      @Override
      public void onFailure(Throwable e) {
        errorRequestRegisterIssueCallback(e);
      }

      @Override
      public void onFinish() {
        // The dialog is left open here because the history fetch started on success still needs
        // it.
        AHLog.d(LOG_TAG, "お問い合わせ登録RESTAPI実行完了");
      }
    };
    AHRestClient.requestRegisterIssue(requestParams, asyncHttpResponseHandler, getApplicationContext(), this);
  }

  /**
   * RestAPIでissue登録の成功時に送信するIssueEntityを生成して返す。
   * @return IssueEntity 成功時に送信するIssueEntity(会話とステータスを設定済)
   */
  private IssueEntity getIssueEntityRequestRegisterIssue() {
    IssueEntity issueEntity = new IssueEntity();
    // 本文を設定
    EditText editText = (EditText) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityEditBody(this));
    SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) editText.getText();
    // The message is trimmed, so "  hi \n" is stored as "hi". validationBody ensures it is
    // non-empty when the button is enabled.
    issueEntity.setMessage(spannableStringBuilder.toString().trim());
    // ステータスを設定
    issueEntity.setStatus(IssueEntity.ISSUE_STATUS_OPEN);
    return issueEntity;
  }

  /**
   * お問い合わせ登録のリクエストパラメータを生成する。
   * @param aIssueEntity 登録するIssueEntity
   * @return リクエストパラメータ
   */
  private RequestParams makeRequestParamsForRegisterIssue(IssueEntity aIssueEntity) {
    // 端末情報を送信するかのチェックボックス
    CheckedTextView checkedTextView = (CheckedTextView) findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityChecked(this));
    AHCacheManager ahCacheManager = new AHCacheManager(this);
    // The cached custom info is sent along with the checkbox state. AHRequestParamsBuilder decides
    // how both are encoded.
    String customInfo = ahCacheManager.getCustomInfoFromCache();
    AHLog.d(LOG_TAG, "customInfoをキャッシュから取得：" + customInfo);
    RequestParams requestParams = AHRequestParamsBuilder.makeRequestParamsForRegisterIssue(aIssueEntity, getApplicationContext(), checkedTextView.isChecked(), customInfo);
    return requestParams;
  }

  /**
   * お問い合わせ登録POSTしたときの例外時のコールバック
   * @param aThrowable 例外
   */
  private void errorRequestRegisterIssueCallback(Throwable aThrowable) {
    // This callback handles both HTTP failures and JSON parse failures of the POST response. In
    // either case nothing is cached and the activity stays open with the input intact.
    aThrowable.printStackTrace();
    AHLog.d(LOG_TAG, "問合せ登録REST API呼び出し失敗");
    // ダイアログを消す
    if (dialog != null) {
      // The dialog is dismissed here because the history fetch that would normally close it is
      // never started.
      dialog.dismiss();
      dialog = null;
    }
    // 例外時のメッセージ
    Toast.makeText(getApplicationContext(), AHResourceUtils.getResourceIdForErrorHttpPost(this), Toast.LENGTH_LONG).show();
  }

  /**
   * 問い合わせ登録の成功時のコールバック。
   * 登録したお問い合わせをキャッシュに保存、メッセージ表示後、問合せ履歴を取得する。
   * @param aJsonObject 成功時に返却されたJSONObject
   * @param aIssueEntity 登録したIssueEntity
   */
  private void successRequestRegisterIssueCallback(JSONObject aJsonObject, IssueEntity aIssueEntity){
    // レスポンスデータ取得
    String issueId;
    try {
      // JSONから成功時に返却されたデータを取得
      issueId = AHJsonParser.parseRegisterIssueJson(aJsonObject);
      aIssueEntity.setIssueId(issueId);
    } catch (JSONException e) {
      e.printStackTrace();
      AHLog.d(LOG_TAG, "お問い合わせ登録REST APIレスポンスデータのJSONパースに失敗");
      errorRequestRegisterIssueCallback(e);
      return;
    }

    // レスポンスで返却されたissueIdを含むIssueEntityをキャッシュに保存
    AHCacheManager ahCacheManager = new AHCacheManager(this.getApplicationContext());
    // By this point the entity holds the returned id, the trimmed message and the open status.
    ahCacheManager.saveIssueToCache(aIssueEntity);

    // 成功メッセージ表示
    Toast toast = Toast.makeText(this.getApplicationContext(), getString(AHResourceUtils.getResourceIdForSuccessRegisterIssue(this)), Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();

    // 問合せ送信を計測
    AHKpiManager.registerSendIssue(this, Integer.valueOf(issueId));

    // 結果コードを設定
    setResult(RESULT_CODE_SUCCESS_REGISTER_ISSSUE);

    // お問い合わせ登録を完了
    mIsFinishedRegisterIssue = true;

    // キャッシュに最新のIssueリストを保持
    getIssueListToCache();
  }

  /**
   * 問合せ履歴をRESTAPIで取得し、キャッシュに保存する。
   *
   */
  private void getIssueListToCache(){
    JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {

      @Override
      public void onStart() {
        // No dialog handling happens here, because the dialog was already shown during the
        // registration POST.
        AHLog.d(LOG_TAG, "問合せ履歴REST API実行開始");
      }

      @Override
      public void onSuccess(JSONArray response) {
        AHLog.d(LOG_TAG, "問合せ履歴REST レスポンス取得成功:");
        successRequestGetIssuesCallback(response);
      }

      @Override
      public void onFailure(Throwable e) {
        AHLog.d(LOG_TAG, "問合せ履歴REST レスポンス取得失敗:");
        errorRequestGetIssuesCallback(e);
      }

      @Override
      public void onFinish() {
        // ダイアログを消す
        if (dialog != null) {
          // onFinish runs after both success and failure, so this is where the dialog opened in
          // registerIssue is closed on this path.
          dialog.dismiss();
          dialog = null;
        }
        AHLog.d(LOG_TAG, "問合せ履歴REST API実行完了");
      }
    };
    // No request parameters are passed for the history request.
    AHRestClient.requestGetIssues(null, asyncHttpResponseHandler, getApplicationContext(), this);
  }

  /**
   * 問い合わせ履歴取得時の例外時のコールバック
   * @param aThrowable 例外
   */
  private void errorRequestGetIssuesCallback(Throwable aThrowable) {
    // The activity is not finished here. The issue is already registered, so pressing send again
    // would post a second inquiry.
    aThrowable.printStackTrace();
    AHLog.d(LOG_TAG, "問合せ履歴REST API取得失敗");
    // 例外時のメッセージ
    Toast.makeText(getApplicationContext(), AHResourceUtils.getResourceIdForErrorHttpGet(this), Toast.LENGTH_LONG).show();
  }

  /**
   * 問い合わせ履歴取得のコールバック。
   * RestAPIから取得できたデータをキャッシュに保存後、画面を閉じる。
   * @param aJsonArray レスポンスデータ
   */
  private void successRequestGetIssuesCallback(JSONArray aJsonArray){
    // The list is declared outside the try, so any issues parsed before a JSONException are still
    // saved below.
    List<IssueEntity> issueEntityListFromRest = new ArrayList<IssueEntity>();
    try {
      // 未読メッセージがあるかの判定用。未読メッセージ数を加算する。
      int messageUnreadCount = 0;
      // JSONからデータを生成
      int jsonLength = aJsonArray.length();
      // The unread counts are summed over all issues. For example, counts of 0, 2 and 0 give 2,
      // which stores true. All zeros store false.
      for (int i = 0; i < jsonLength; i++){
        JSONObject jsonObject = aJsonArray.getJSONObject(i);
        IssueEntity issueEntity = AHJsonParser.parseGetIssuesJson(jsonObject);
        issueEntityListFromRest.add(issueEntity);
        messageUnreadCount += issueEntity.getUnreadMessageCount();
      }
      PreferenceDao preferenceDao = new PreferenceDao(this);
      // 未読メッセージ数があるか判定、あればtrueの未読あり、なければfalseの未読なしをキャッシュに登録
      preferenceDao.insertOrReplaceMessageUnread(messageUnreadCount > 0);

    } catch (JSONException e) {
      e.printStackTrace();
      AHLog.d(LOG_TAG, "問合せ履歴REST APIレスポンスデータのJSONパースに失敗");
    }
    AHCacheManager ahCacheManager = new AHCacheManager(getApplicationContext());
    // This runs even after a parse error, so it may save a partial or empty list before the screen
    // closes.
    ahCacheManager.saveIssuesToCache(issueEntityListFromRest);

    //画面を閉じる
    this.finish();
  }

  /**
   * ユーザ名編集欄にキャッシュから入力値を設定する
   * @param aEditName
   */
  private void setUpEditName(EditText aEditName) {
    // キャッシュからデータを持ってきて、EditTextに設定
    AHCacheManager ahCacheManager = new AHCacheManager(this);
    // The cached draft name is applied once and then cleared. onDestroy writes it back if the
    // screen closes without a successful registration.
    aEditName.setText(ahCacheManager.getRegisterIssueActivityEditNameFromCache());
    // キャッシュをクリア
    ahCacheManager.saveRegisterIssueActivityEditNameToCache("");
  }

  /**
   * 問い合わせ本文にイベントリスナを登録する
   * @param aEditText
   */
  private void setUpBodyEditText(EditText aEditText) {
    // 文字数入力時のイベントリスナ
    TextWatcher textListener = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is enabled only when the trimmed body is non-empty. For example, "  "
        // disables it and " a " enables it. All three callbacks run validationBody, and
        // afterTextChanged runs last, so the final state follows the new text.
        validationBody(s.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        validationBody(s.toString());
      }

      @Override
      public void afterTextChanged(Editable s) {
        validationBody(s.toString());
      }
    };
    // The watcher is attached before the cached body is set, so the restored text runs
    // validationBody and can enable the send button.
    aEditText.addTextChangedListener(textListener);

    AHCacheManager ahCacheManager = new AHCacheManager(this);
    // Setting the cached body here triggers the watcher attached above, which updates the send
    // button.
    aEditText.setText(ahCacheManager.getRegisterIssueActivityEditTextFromCache());
    // キャッシュをクリア
    ahCacheManager.saveRegisterIssueActivityEditTextToCache("");
  }

  /**
   * 本文入力時の値により、ボタンの状態を変更する
   * @param aBody
   */
  private void validationBody(String aBody) {
    // 問い合わせ本文
    String trimBody = aBody.trim();
    // 送信ボタン
    Button button = (Button) this.findViewById(AHResourceUtils.getResourceIdForAhRegisterIssueActivityHeaderSend(this));

    // ボタンの状態を切り替え
    if (TextUtils.isEmpty(trimBody)) {
      // The button is looked up again on each call, so validation works even during onCreate,
      // before any field holds a reference to it.
      button.setEnabled(false);
    } else {
      button.setEnabled(true);
    }
  }
}
