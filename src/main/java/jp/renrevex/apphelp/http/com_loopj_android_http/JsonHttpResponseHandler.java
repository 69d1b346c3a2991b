package jp.renrevex.apphelp.http.com_loopj_android_http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loopj's android-async-http JsonHttpResponseHandler under the SDK's own package. A failure whose
 * body is JSON also reaches onFailure(Throwable), as one with any other body does.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        onFailure(e);
    }

    @Override
    public void onFailure(Throwable e, JSONArray errorResponse) {
        onFailure(e);
    }
}
