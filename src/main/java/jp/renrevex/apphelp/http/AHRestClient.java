/*
 * Sends every app-help server call through one shared loopj AsyncHttpClient. Each public method
 * only picks a path and a verb; get and post join the HTTPS base URL from AppHelpProperties with
 * that path, log it, and let withIdentity add app_key and uuid from PreferenceDao before handing
 * the params, the caller's Activity and its handler to the client. Calls return at once and the
 * outcome reaches the handler later. The app key and UUID must already be in preferences when a
 * request is built, because they are read at that moment.
 */
package jp.renrevex.apphelp.http;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import jp.renrevex.apphelp.AppHelpProperties;
import jp.renrevex.apphelp.database.PreferenceDao;
import jp.renrevex.apphelp.http.com_loopj_android_http.RequestParams;
import jp.renrevex.apphelp.logic.AHLog;

/**
 * アプリヘルプサーバのREST APIを呼び出す。
 * すべてのリクエストにプリファレンスのapp_keyとuuidを付加する。paramsがnullの場合はそれのみを送る。
 */
public final class AHRestClient {

    private static final String LOG_TAG = "AHRestClient";

    /**
     * Parameter names under which withIdentity puts the stored identity on every request.
     */
    private static final String PARAM_KEY_APP_KEY = "app_key";
    private static final String PARAM_KEY_UUID = "uuid";

    /**
     * Paths appended to the HTTPS base URL; /issues and /messages each serve a GET that lists and
     * a POST that creates.
     */
    private static final String PATH_INSTALL = "/install";
    private static final String PATH_FAQ_ITEMS = "/faqitems";
    private static final String PATH_FAQ_REFERENCE = "/faqitems/reference";
    private static final String PATH_FAQ_LIKE = "/faqitems/like";
    private static final String PATH_ISSUES = "/issues";
    private static final String PATH_MESSAGES = "/messages";
    private static final String PATH_NOTIFICATIONS_COUNT = "/notifications/count";
    private static final String PATH_KPI = "/kpi";

    /**
     * One client for the whole process, shared by the requests of every screen.
     */
    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    /**
     * Static-only class: the throw stops instances even through reflection.
     */
    private AHRestClient() {
        throw new AssertionError();
    }

    public static void requestInstall(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        post(PATH_INSTALL, aParams, aHandler, aContext, aActivity);
    }

    /**
     * With loopj, GET params go into the query string, while the post helper below sends them as
     * the request body.
     */
    public static void requestGetFaqItems(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        get(PATH_FAQ_ITEMS, aParams, aHandler, aContext, aActivity);
    }

    public static void requestFaqReference(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        post(PATH_FAQ_REFERENCE, aParams, aHandler, aContext, aActivity);
    }

    public static void requestFaqLike(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        post(PATH_FAQ_LIKE, aParams, aHandler, aContext, aActivity);
    }

    public static void requestGetIssues(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        get(PATH_ISSUES, aParams, aHandler, aContext, aActivity);
    }

    public static void requestRegisterIssue(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        post(PATH_ISSUES, aParams, aHandler, aContext, aActivity);
    }

    public static void requestGetMessages(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        get(PATH_MESSAGES, aParams, aHandler, aContext, aActivity);
    }

    public static void requestSendMessage(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        post(PATH_MESSAGES, aParams, aHandler, aContext, aActivity);
    }

    public static void requestCountNotification(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        get(PATH_NOTIFICATIONS_COUNT, aParams, aHandler, aContext, aActivity);
    }

    public static void requestRegisterKpi(RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        post(PATH_KPI, aParams, aHandler, aContext, aActivity);
    }

    private static void get(String aPath, RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        // The base URL is joined to the path as is, for example base + "/faqitems/like", so the
        // base has to come without a trailing slash.
        String url = AppHelpProperties.getApiBaseUrlHttps() + aPath;
        AHLog.d(LOG_TAG, "GET " + url);
        // The Activity goes to the client as the request's context; success or failure arrives
        // only through aHandler.
        sClient.get(aActivity, url, withIdentity(aParams, aContext), aHandler);
    }

    private static void post(String aPath, RequestParams aParams, AsyncHttpResponseHandler aHandler, Context aContext, Activity aActivity) {
        String url = AppHelpProperties.getApiBaseUrlHttps() + aPath;
        AHLog.d(LOG_TAG, "POST " + url);
        sClient.post(aActivity, url, withIdentity(aParams, aContext), aHandler);
    }

    /**
     * app_keyとuuidをプリファレンスから付加する。
     */
    private static RequestParams withIdentity(RequestParams aParams, Context aContext) {
        // Null params become a fresh object holding just the identity; otherwise the caller's
        // object is changed in place and returned.
        RequestParams params = aParams != null ? aParams : new RequestParams();
        PreferenceDao preferenceDao = new PreferenceDao(aContext);
        // put replaces an entry under the same key, so an app_key or uuid already set by the
        // caller is overwritten with the stored value.
        params.put(PARAM_KEY_APP_KEY, preferenceDao.findAppKey());
        params.put(PARAM_KEY_UUID, preferenceDao.findUUID());
        return params;
    }
}
