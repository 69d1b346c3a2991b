/*
 * Registers the device with the app-help server at most once per app version. install() first
 * stores the app key, the sender id and, on first run only, a random UUID. It then returns early
 * unless the cache says not installed or the app version changed. Otherwise it fetches a push
 * registration id from GCM on a new thread and posts it to the main thread, where requestInstall
 * sends /install. Only a response whose result is 1 writes the installed flag, the token and the
 * version code, and these are what let later install() calls return early.
 */
package jp.renrevex.apphelp.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.UUID;

import jp.renrevex.apphelp.Version;
import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.PreferenceDao;
import jp.renrevex.apphelp.http.AHJsonParser;
import jp.renrevex.apphelp.http.AHRequestParamsBuilder;
import jp.renrevex.apphelp.http.AHRestClient;
import jp.renrevex.apphelp.http.com_loopj_android_http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【クラスの説明】
 * 端末をアプリヘルプサーバにインストール登録する。
 * プッシュトークンはGCMからメインスレッド外で取得し、登録リクエストはメインスレッドから送る。
 */
public class AHInstallation {

    private static final String LOG_TAG = "AHInstallation";

    /** インストール成功を示すレスポンスのresult値 */
    private static final int RESULT_INSTALLED = 1;

    /**
     * Kept from construction; mActivity is only passed to the REST client as the request context.
     */
    private Context mContext;
    private Activity mActivity;
    private String mSenderId;
    private String mAppKey;

    public AHInstallation(Context aContext, Activity aActivity, String aSenderId, String aAppKey) {
        mContext = aContext;
        mActivity = aActivity;
        mSenderId = aSenderId;
        mAppKey = aAppKey;
    }

    /**
     * アプリキー、SenderID、UUID(初回のみ生成)を保存し、未インストールかアプリが更新された場合に登録する。
     */
    public void install() {
        final AHCacheManager cacheManager = new AHCacheManager(mContext);
        // AHRestClient reads app_key back from PreferenceDao for every request, so it has to be
        // stored before any request below.
        new PreferenceDao(mContext).insertOrReplaceAppKey(mAppKey);
        cacheManager.saveSenderIdToCache(mSenderId);
        // The UUID survives launches; a new one is made only while the cached value is null or
        // empty, as on first run.
        if (TextUtils.isEmpty(cacheManager.getUUIDFromCache())) {
            cacheManager.saveUUIDToCache(UUID.randomUUID().toString());
        }

        // Example: installed and same version returns here; installed but with a new version code
        // falls through and registers again.
        if (cacheManager.getInstalledFromCache() && !Version.hasBeenUpdatedAppVersion(mContext)) {
            AHLog.d(LOG_TAG, "インストール済みのため登録しない");
            return;
        }

        // Built on the calling thread before the worker starts, so the worker can hand its result
        // back to the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // register blocks on the network, which is why it runs off the main thread.
                    final String registrationId = GoogleCloudMessaging.getInstance(mContext).register(mSenderId);
                    // The install request and its callbacks start from the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestInstall(registrationId);
                        }
                    });
                } catch (IOException e) {
                    // Nothing is cached on failure, so the next install() call tries the whole
                    // registration again.
                    AHLog.e(LOG_TAG, "プッシュトークンの取得に失敗:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * インストール登録リクエストを送り、成功したらインストール済み、トークン、バージョンコードを保存する。
     */
    private void requestInstall(final String aRegistrationId) {
        final AHCacheManager cacheManager = new AHCacheManager(mContext);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject aJsonObject) {
                // Starts at 0 so a response that fails to parse counts as not installed.
                int result = 0;
                try {
                    result = AHJsonParser.parseInitializeJson(aJsonObject);
                } catch (JSONException e) {
                    AHLog.e(LOG_TAG, "インストール登録レスポンスのJSONパースエラー");
                }
                AHLog.d(LOG_TAG, "インストール登録 result=" + result);
                // Only result 1 is persisted; any other value leaves the cache untouched and
                // install() will retry on its next call.
                if (result == RESULT_INSTALLED) {
                    cacheManager.saveInstalledToCache(true);
                    cacheManager.saveDeviceTokenToCache(aRegistrationId);
                    cacheManager.saveSentRegistrationIdToCache(true);
                    cacheManager.saveAppVersionCodeToCache(Version.getCurrentVersionCode(mContext));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Only logged; the installed flag stays unset, so registration is attempted again
                // on the next install().
                AHLog.e(LOG_TAG, "インストール登録に失敗:" + e);
            }
        };
        // The body carries the key, token and cached UUID; AHRestClient then also sets app_key and
        // uuid from preferences.
        AHRestClient.requestInstall(AHRequestParamsBuilder.makeRequestParamsForInstall(mAppKey, aRegistrationId,
                cacheManager.getUUIDFromCache()), responseHandler, mContext, mActivity);
    }
}
