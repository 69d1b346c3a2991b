/*
 * Public entry point of the help SDK. It stores user settings (custom info, sender ID, user name,
 * device token) through a fresh AHCacheManager built on the stored context, starts installation
 * through AHInstallation, and opens the FAQ, history, register and message screens. It also builds
 * the PendingIntent that push notifications open and fetches the new-notification count. The count
 * reaches the caller as a Message posted to a Handler: obj is an Integer on success and the
 * Throwable on failure.
 */
package jp.renrevex.apphelp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.IssueEntity;
import jp.renrevex.apphelp.http.AHJsonBuilder;
import jp.renrevex.apphelp.http.AHJsonParser;
import jp.renrevex.apphelp.http.AHRestClient;
import jp.renrevex.apphelp.http.com_loopj_android_http.JsonHttpResponseHandler;
import jp.renrevex.apphelp.logic.AHInstallation;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.view.AHFaqItemsActivity;
import jp.renrevex.apphelp.view.AHMainActivity;
import jp.renrevex.apphelp.view.AHMessagesActivity;
import jp.renrevex.apphelp.view.AHRegisterIssueActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【クラスの説明】
 * 外部に提供しているインストール関連のメソッドを提供する外部向けのセントラル・クラス。
 */
public class AppHelp {

    /**
     * ログ用の定数
     */
    private static final String LOG_TAG = "AppHelp";

    /**
     * Activity起動時に渡すIntentExtraのキーを定数化
     */
    private static final String PUT_EXTRA_FROM_SHOWAPPHELP = "from_showAppHelp_method";
    /**
     * Boolean extra put only on the messages-screen intent built for a notification that carries
     * an issue ID.
     */
    private static final String PUT_EXTRA_FROM_APPHELP_PUSH = "from_applihelp_receiver_push";
    /**
     * PUT_ and GET_ hold the same key, so the ID read from an incoming push and the ID written
     * into screen intents use one extra name.
     */
    private static final String PUT_EXTRA_ISSUE_ID = "issue_id";
    private static final String GET_EXTRA_ISSUE_ID = "issue_id";
    /**
     * アプリのコンテキストのフィールド
     */
    private Context mContext;

    /**
     * 【メソッドの説明】
     * コンストラクタ。
     * @param aContext アプリのコンテキスト
     */
    public AppHelp(Context aContext) {
        // AppelHelpライブラリの初期設定
        this.mContext = aContext;
    }

    /**
     * ユーザーのカスタム情報をインストールを指定する。
     * @param customInfo ユーザーのカスタム情報（順番を維持するためLinkedHashMap。キーと値をセットにした柔軟な構成が可能）
     */
    public void setCustomInfo(LinkedHashMap<String, String> customInfo) {
        // The map is turned into a string that keeps insertion order and is then cached.
        // clearCustomInfo overwrites the same entry with an empty string.
        String keepOrderJson = AHJsonBuilder.getKeepOrderString(customInfo);
        AHLog.d(LOG_TAG, "customInfo = " + keepOrderJson);
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        ahCacheManager.saveCustomInfoToCache(keepOrderJson);
    }

    public void clearCustomInfo() {
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        ahCacheManager.saveCustomInfoToCache("");
    }

    /**
     * キャッシュに保存されたGCMの設定をクリアする
     */
    public void clearGcmSettings() {
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        ahCacheManager.clearGcmSettings();
    }

    /**
     * 【メソッドの説明】
     * アプリキーとSenderIDを指定してインストールを行う。
     * @param aActivity
     * @param aAppKey
     * @param aSenderId
     */
    public void install(Activity aActivity, String aAppKey, String aSenderId) {
        delegatedInstall(aActivity, aAppKey, aSenderId);
    }

    private void delegatedInstall(Activity aActivity, String aAppKey, String aSenderId) {
        AHLog.d(LOG_TAG, "run delegatedInstall");
        // AHInstallation takes the sender ID before the app key, the reverse of install's
        // parameter order.
        AHInstallation ahInstallation = new AHInstallation(mContext, aActivity, aSenderId, aAppKey);
        ahInstallation.install();
    }

    /**
     * プッシュを有効にするために、senderIDの登録を行う。
     * @param aSenderId
     */
    public void setSenderID(String aSenderId) {
        AHCacheManager cacheManager = new AHCacheManager(mContext);
        cacheManager.saveSenderIdToCache(aSenderId);
    }

    /**
     * アプリヘルプのトップ画面を表示させる
     * @param aActivity アプリのメインActivityのContext
     */
    public void showAppHelp(Activity aActivity) {
        Intent intent = new Intent(mContext, AHFaqItemsActivity.class);
        // Only the showAppHelp variants set this extra. showFaq starts the same activity without
        // it.
        intent.putExtra(PUT_EXTRA_FROM_SHOWAPPHELP, true);
        aActivity.startActivity(intent);
    }

    public void showAppHelpForResult(Activity aActivity, int requestCode) {
        Intent intent = new Intent(mContext, AHFaqItemsActivity.class);
        intent.putExtra(PUT_EXTRA_FROM_SHOWAPPHELP, true);
        // requestCode comes back to the caller's onActivityResult when the opened screen finishes.
        aActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * FAQ画面を表示させる
     * @param aActivity アプリのメインActivityのContext
     */
    public void showFaq(Activity aActivity) {
        Intent intent = new Intent(mContext, AHFaqItemsActivity.class);
        aActivity.startActivity(intent);
    }

    public void showFaqForResult(Activity aActivity, int requestCode) {
        Intent intent = new Intent(mContext, AHFaqItemsActivity.class);
        aActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 問い合わせ履歴画面を表示させる
     */
    public void showIssueHistory(Activity aActivity) {
        Intent intent = new Intent(mContext, AHMainActivity.class);
        aActivity.startActivity(intent);
    }

    public void showIssueHistoryForResult(Activity aActivity, int requestCode) {
        Intent intent = new Intent(mContext, AHMainActivity.class);
        aActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 問い合わせ登録画面を表示させる
     */
    public void showRegisterIssue(Activity aActivity) {
        Intent intent = new Intent(mContext, AHRegisterIssueActivity.class);
        aActivity.startActivity(intent);
    }

    public void showRegisterIssueForResult(Activity aActivity, int requestCode) {
        Intent intent = new Intent(mContext, AHRegisterIssueActivity.class);
        aActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * aIntent must carry extras, because getExtras() returns null otherwise and the lookup throws.
     * Each issue_id gets its own request code, so FLAG_UPDATE_CURRENT updates only the
     * PendingIntent of the same issue and an older notification keeps opening its own issue.
     */
    public PendingIntent getPendingIntentForNotification(Context aContext, Intent aIntent) {
        Intent intent = null;
        int requestCode = 0;
        String issueId = aIntent.getExtras().getString(PUT_EXTRA_ISSUE_ID);
        if (!TextUtils.isEmpty(issueId)) {
            // issue_idがある場合は、メッセージ詳細へ
            intent = new Intent(aContext, AHMessagesActivity.class);
            intent.putExtra(GET_EXTRA_ISSUE_ID, issueId);
            intent.putExtra(PUT_EXTRA_FROM_APPHELP_PUSH, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            // Each issue gets its own request code from its hash. Example: "42" gives 52*31+50 =
            // 1662.
            requestCode = issueId.hashCode();
        } else {
            // issue_idがない場合は、メッセージ一覧へ
            intent = new Intent(aContext, AHMainActivity.class);
            // Here issueId is null or empty and requestCode stays 0, so every notification without
            // an ID shares one PendingIntent.
            intent.putExtra(GET_EXTRA_ISSUE_ID, issueId);
            intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        }
        return PendingIntent.getActivity(aContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setUserName(String aUserName) {
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        ahCacheManager.saveUserNameToCache(aUserName);
    }

    public String getUserName() {
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        return ahCacheManager.getUserNameFromCache();
    }

    public void setGcmRegistrationId(String aGcmRegistrationId) {
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        // The GCM registration ID is stored as the cached device token, and getGcmRegistrationId
        // reads that same entry.
        ahCacheManager.saveDeviceTokenToCache(aGcmRegistrationId);
    }

    public String getGcmRegistrationId() {
        AHCacheManager ahCacheManager = new AHCacheManager(mContext);
        return ahCacheManager.getDeviceTokenFromCache();
    }

    /**
     * 指定した問い合わせのメッセージ画面を表示させる。
     * @param issue_id
     */
    public void showMessage(String issue_id) {

        // 数値かどうかを調べる
        try {
            // The parse only checks the ID and its result is discarded. Example: "12" passes,
            // while "12a", "" or "99999999999" (beyond int range) throw and the method returns
            // without opening anything.
            if (issue_id != null) {
                Integer.parseInt(issue_id);
            } else {
                AHLog.d(LOG_TAG, "isuue_idがnullです");
                return;
            }
        } catch (Exception e) {
            AHLog.d(LOG_TAG, "isuue_idが数値ではありません");
            return;
        }

        Intent intent = new Intent(mContext, AHMessagesActivity.class);
        intent.putExtra(PUT_EXTRA_ISSUE_ID, issue_id);
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // a screen from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        mContext.getApplicationContext().startActivity(intent);
    }

    /**
     * 新着通知数を取得し、ハンドラに渡す。
     * @param successHandler
     * @param failHandler
     */
    public void getNotificationCount(Activity aActivity, final Handler successHandler, final Handler failHandler) {

        // Runs the REST call's callbacks; success and failure go to the two private methods below
        // with the caller's handlers.
        final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                AHLog.d(LOG_TAG, "新着通知数取得RESTAPI実行開始");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                successCallBackForRequestCountNotification(successHandler, jsonObject);
            }

            @Override
            public void onFailure(Throwable e) {
                failureCallBackForRequestCountNotification(failHandler, e);
            }

            @Override
            public void onFinish() {
                AHLog.d(LOG_TAG, "新着通知数取得RESTAPI実行完了");
            }
        };

        // [トラフィック抑制対応]
        // トラフィック抑制対応のため、問い合わせ数が0のときは、サーバに問い合わせを行わない。
        // getIssuesFromCache() から、ローカルに問い合わせがあるかどうかを判断
        AHCacheManager cacheManager = new AHCacheManager(aActivity.getApplicationContext());
        // The server is asked only when the local cache holds at least one issue. Otherwise 0 is
        // posted straight to successHandler, so the caller gets a reply either way.
        List<IssueEntity> issueList = cacheManager.getIssuesFromCache();
        int issueCount = issueList.size();
        AHLog.d(LOG_TAG, "過去の問合せ数＝" + issueCount);
        if (issueCount > 0) {
            AHRestClient.requestCountNotification(null, responseHandler, mContext, aActivity);
        } else {
            AHLog.d(LOG_TAG, "過去に問合せがないためサーバに問合せしない");
            // successHandlerに直接Messageを渡してコールバックする
            Message msg = successHandler.obtainMessage();
            // Autoboxed to Integer, the same type the server path posts.
            msg.obj = 0;
            successHandler.sendMessage(msg);
        }
    }

    /**
     * getNotificationCountメソッドのAsync通信成功時のコールバック
     * @param aHandler
     * @param aJsonObject
     */
    private void successCallBackForRequestCountNotification(Handler aHandler, JSONObject aJsonObject) {
        // If parsing fails, count stays 0 and the caller still gets a success message with 0, not
        // a failure.
        int count = 0;
        try {
            count = AHJsonParser.parseCountNotificationJson(aJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            AHLog.d(LOG_TAG, "新着通知数取得RESTAPI実行時レスポンスデータのJSONパースエラー");
        }
        Message successMessage = aHandler.obtainMessage();
        successMessage.obj = count;
        aHandler.sendMessage(successMessage);
    }

    /**
     * getNotificationCountメソッドのAsync通信失敗時のコールバック
     * @param aHandler
     * @param aThrowable
     */
    private void failureCallBackForRequestCountNotification(Handler aHandler, Throwable aThrowable) {
        aThrowable.printStackTrace();
        AHLog.d(LOG_TAG, "新着通知数取得RESTAPI実行エラー");
        Message failMessage = aHandler.obtainMessage();
        // The failure message carries the Throwable itself as obj.
        failMessage.obj = aThrowable;
        aHandler.sendMessage(failMessage);
    }

}
