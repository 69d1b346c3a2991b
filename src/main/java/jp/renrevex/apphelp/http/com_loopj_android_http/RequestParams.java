package jp.renrevex.apphelp.http.com_loopj_android_http;

/**
 * loopj's android-async-http RequestParams under the SDK's own package.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
