/*
 * Lists FAQ questions, first from the local cache and then replaced by the server's list once it
 * arrives. Tapping a row opens AHFaqItemDetailActivity with the FAQ's id, question and answer.
 * Rows already referenced are drawn in gray, and onResume repaints them so a FAQ opened in the
 * detail screen turns gray on return. The footer, with issue registration, history and an unread
 * badge, is shown only when the launching intent sets the from_showAppHelp_method extra.
 */
package jp.renrevex.apphelp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.FaqItemEntity;
import jp.renrevex.apphelp.database.PreferenceDao;
import jp.renrevex.apphelp.http.AHJsonParser;
import jp.renrevex.apphelp.http.AHKpiManager;
import jp.renrevex.apphelp.http.AHRestClient;
import jp.renrevex.apphelp.http.com_loopj_android_http.JsonHttpResponseHandler;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHResourceUtils;
import jp.renrevex.apphelp.util.AHShowActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * FAQ一覧画面.
 * キャッシュのFAQを表示した後、サーバのFAQで置き換える。showAppHelpから開かれた場合はフッター
 * (問合せ登録、問合せ履歴、未読バッジ)を表示する。
 */
public class AHFaqItemsActivity extends Activity {

    /**
     * Log tag for this screen.
     */
    private static final String LOG_TAG = "AHFaqItemsActivity";

    /** showAppHelpから開かれたことを示すインテントエクストラキー. */
    private static final String INTENT_EXTRA_KEY_FROM_SHOWAPPHELP = "from_showAppHelp_method";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AHResourceUtils.getResourceIdForAhFaqItemsActivity(this));

        // KPI
        AHKpiManager.registerShowFaqItem(this);

        ListView listView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhFaqItemsActivityListView(this));
        listView.setEmptyView(findViewById(AHResourceUtils.getResourceIdForAhFaqItemsActivityListEmpty(this)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold FaqItemEntity objects, whether they came from the cache or from the
                // server.
                FaqItemEntity item = (FaqItemEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(), AHFaqItemDetailActivity.class);
                intent.putExtra(AHFaqItemDetailActivity.INTENT_EXTRA_KEY_FAQ_ID, item.getFaqId());
                intent.putExtra(AHFaqItemDetailActivity.INTENT_EXTRA_KEY_QUESTION, item.getQuestion());
                intent.putExtra(AHFaqItemDetailActivity.INTENT_EXTRA_KEY_ANSWER, item.getAnswer());
                startActivity(intent);
            }
        });

        // An intent without the extra reads as false, which hides the footer.
        setUpFooter(getIntent().getBooleanExtra(INTENT_EXTRA_KEY_FROM_SHOWAPPHELP, false));

        // キャッシュデータで表示
        refreshListView(new AHCacheManager(getApplicationContext()).getFaqItemFromCache());
        // Webからリストデータを取得
        setRestResponseDataToFaqList();
    }

    @Override
    protected void onResume() {
        // onCreate always sets an adapter first, so the cast is safe here; notifyDataSetChanged
        // makes getView check each row's referenced flag again.
        super.onResume();
        // 詳細画面から戻った時に参照済みの表示を更新する
        ListView listView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhFaqItemsActivityListView(this));
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * フッターを設定する.
     * @param aIsShown showAppHelpから開かれた場合true
     */
    private void setUpFooter(boolean aIsShown) {
        View feedbackButton = findViewById(AHResourceUtils.getResourceIdForAhFaqItemsActivityFooterFeedback(this));
        View historyButton = findViewById(AHResourceUtils.getResourceIdForAhFaqItemsActivityFooterHistory(this));
        View unreadBadge = findViewById(AHResourceUtils.getResourceIdForAhFaqItemsUnreadBadge(this));
        // Hidden footer: returns before any listener is attached.
        if (!aIsShown) {
            feedbackButton.setVisibility(View.GONE);
            historyButton.setVisibility(View.GONE);
            unreadBadge.setVisibility(View.GONE);
            return;
        }
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHShowActivity.goAHRegisterIssueActivity(AHFaqItemsActivity.this);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AHMainActivity.class));
            }
        });
        // Read once at creation; the badge is not updated when the screen resumes.
        boolean hasUnread = new PreferenceDao(this).findMessageUnread();
        unreadBadge.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * FAQ一覧をサーバから取得し、表示とキャッシュを置き換える.
     */
    private void setRestResponseDataToFaqList() {
        // Expects the body to be a JSON array of FAQ objects.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONArray aJsonArray) {
                List<FaqItemEntity> faqItemList = new ArrayList<FaqItemEntity>();
                try {
                    for (int i = 0; i < aJsonArray.length(); i++) {
                        // The index in the server array becomes the display order, so the third
                        // element gets 2.
                        FaqItemEntity faqItemEntity = AHJsonParser.parseGetFaqItemsJson(aJsonArray.getJSONObject(i));
                        // サーバの並び順を表示順とする
                        faqItemEntity.setDiplayOrder(i);
                        faqItemList.add(faqItemEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AHLog.d(LOG_TAG, "FAQ一覧REST APIレスポンスデータのJSONパースに失敗");
                    return;
                }
                // The whole cache is deleted before saving, so FAQs gone from the server also
                // vanish locally; an empty array stores false for saveAnyFaqOnTheWeb.
                refreshListView(faqItemList);
                AHCacheManager cacheManager = new AHCacheManager(getApplicationContext());
                cacheManager.deleteAllFaqsFromCache();
                cacheManager.saveFaqItemToCache(faqItemList);
                cacheManager.saveAnyFaqOnTheWeb(!faqItemList.isEmpty());
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the cached list stays on screen and a long toast reports the error.
                e.printStackTrace();
                AHLog.d(LOG_TAG, "FAQ一覧REST API取得失敗");
                Toast.makeText(getApplicationContext(), AHResourceUtils.getResourceIdForErrorHttpGet(AHFaqItemsActivity.this),
                        Toast.LENGTH_LONG).show();
            }
        };
        // Null params: the request carries only app_key and uuid.
        AHRestClient.requestGetFaqItems(null, responseHandler, getApplicationContext(), this);
    }

    /**
     * リストビューを描画し直す。参照済みのFAQは灰色の文字で表示する.
     */
    private void refreshListView(List<FaqItemEntity> aFaqItemList) {
        ListView listView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhFaqItemsActivityListView(this));
        // A new adapter per refresh; getView asks a new AHCacheManager on each row whether that
        // FAQ is referenced, so colors follow the cache at draw time.
        listView.setAdapter(new ArrayAdapter<FaqItemEntity>(this, android.R.layout.simple_list_item_1, aFaqItemList) {
            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                TextView textView = (TextView) super.getView(aPosition, aConvertView, aParent);
                FaqItemEntity item = getItem(aPosition);
                textView.setText(item.getQuestion());
                boolean isRefed = new AHCacheManager(getContext().getApplicationContext()).isFaqRefed(item.getFaqId());
                textView.setTextColor(isRefed ? Color.GRAY : Color.BLACK);
                return textView;
            }
        });
    }
}
