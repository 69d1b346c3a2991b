/*
 * Shows one FAQ's question and HTML answer, passed in as intent extras, and reports views and
 * likes to the server. AHCacheManager holds per-FAQ flags for referenced and liked. The reference
 * request goes out only when the FAQ is not yet marked, and the like button stays usable only
 * while it is not marked liked. Both requests use a bare response handler, so the local flag is
 * set whether or not the server call succeeds. The footer button opens issue registration.
 */
package jp.renrevex.apphelp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.http.AHKpiManager;
import jp.renrevex.apphelp.http.AHRequestParamsBuilder;
import jp.renrevex.apphelp.http.AHRestClient;
import jp.renrevex.apphelp.http.com_loopj_android_http.AsyncHttpResponseHandler;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHResourceUtils;
import jp.renrevex.apphelp.util.AHShowActivity;

/**
 * FAQ回答画面.
 * 初めて開いたFAQは参照数を、いいねボタンでいいね数をサーバに送る。
 */
public class AHFaqItemDetailActivity extends Activity {

    private static final String LOG_TAG = "AHFaqItemDetailActivity";

    /**
     * Extra keys the list screen fills when it opens this activity.
     */
    public static final String INTENT_EXTRA_KEY_FAQ_ID = "faq_id";
    public static final String INTENT_EXTRA_KEY_QUESTION = "question";
    public static final String INTENT_EXTRA_KEY_ANSWER = "answer";

    private int mFaqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AHResourceUtils.getResourceIdForAhFaqItemDetailActivity(this));

        // A missing extra gives id 0, which is still used for the KPI and the count requests.
        mFaqId = getIntent().getIntExtra(INTENT_EXTRA_KEY_FAQ_ID, 0);
        TextView questionTextView = (TextView) findViewById(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityDetailHeaderTitle(this));
        questionTextView.setText(getIntent().getStringExtra(INTENT_EXTRA_KEY_QUESTION));
        WebView answerWebView = (WebView) findViewById(AHResourceUtils.getResourceIdForAhFaqItemDeatailActivityWebView(this));
        // The answer is rendered as HTML text with a null base URL, not loaded from a link.
        answerWebView.loadDataWithBaseURL(null, getIntent().getStringExtra(INTENT_EXTRA_KEY_ANSWER), "text/html", "UTF-8", null);

        // KPI
        AHKpiManager.registerShowFaqDetail(this, mFaqId);

        AHCacheManager cacheManager = new AHCacheManager(getApplicationContext());
        // 初めて開いた場合のみ参照数をカウントアップする
        if (!cacheManager.isFaqRefed(mFaqId)) {
            AHRestClient.requestFaqReference(AHRequestParamsBuilder.makeRequestParamsForFAQIncrement(String.valueOf(mFaqId)),
                    new AsyncHttpResponseHandler(), getApplicationContext(), this);
            cacheManager.requestIncrementRefCount(mFaqId);
        }

        Button likeButton = (Button) findViewById(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeButton(this));
        // Already liked: shows the thanked text and a disabled button with no listener.
        if (cacheManager.isFaqLiked(mFaqId)) {
            showLiked(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeLabelThankedString(this));
        } else {
            // Not yet liked: the default label is shown and a tap runs like().
            TextView likeLabel = (TextView) findViewById(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeLabel(this));
            likeLabel.setText(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeLabelString(this));
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like();
                }
            });
        }

        findViewById(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityFooterButton(this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHShowActivity.goAHRegisterIssueActivity(AHFaqItemDetailActivity.this);
            }
        });
    }

    /**
     * いいねをサーバとキャッシュに登録する.
     */
    private void like() {
        // Sends the like, marks the cache, logs the KPI and then disables the button, so this
        // screen cannot send a second like.
        AHLog.d(LOG_TAG, "いいね faq_id=" + mFaqId);
        AHRestClient.requestFaqLike(AHRequestParamsBuilder.makeRequestParamsForFAQIncrement(String.valueOf(mFaqId)),
                new AsyncHttpResponseHandler(), getApplicationContext(), this);
        new AHCacheManager(getApplicationContext()).requestIncrementLikeCount(mFaqId);
        AHKpiManager.registerClickLikeButton(this, mFaqId);
        showLiked(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeLabelThankYouString(this));
    }

    /**
     * いいね済みの表示にする.
     * @param aLabelStringId ラベルに表示する文字列のID
     */
    private void showLiked(int aLabelStringId) {
        // Shared by onCreate and like(); the label text differs between the two but the button
        // ends up disabled in both cases.
        TextView likeLabel = (TextView) findViewById(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeLabel(this));
        likeLabel.setText(aLabelStringId);
        Button likeButton = (Button) findViewById(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeButton(this));
        likeButton.setText(AHResourceUtils.getResourceIdForAHFaqItemDetailActivityLikeButtonString(this));
        likeButton.setEnabled(false);
    }
}
