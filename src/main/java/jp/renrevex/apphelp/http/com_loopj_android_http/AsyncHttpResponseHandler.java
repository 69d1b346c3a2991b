package jp.renrevex.apphelp.http.com_loopj_android_http;

/**
 * loopj's android-async-http AsyncHttpResponseHandler under the SDK's own package.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
