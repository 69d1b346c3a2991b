/*
 * Shows the list of support issues, first from a local cache and then, on every resume, from a
 * REST request whose result redraws the list. A successful response is parsed into IssueEntity
 * objects. Their unread counts are summed into a yes/no flag in preferences, and the same list is
 * written back to the cache for the next start. A progress dialog, held in one field, is shown
 * while a request runs and is dismissed when the request finishes or the activity pauses. Tapping
 * a row opens the message screen for that issue, and the footer button opens issue registration.
 */
package jp.renrevex.apphelp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.IssueEntity;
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
import org.json.JSONObject;

/**
 * 問合せ一覧画面.
 */
public class AHMainActivity extends Activity {

    /** 問合せ履歴IDのインテントエクストラキー. */
    private static final String INTENT_EXTRA_KEY_ISSUE_ID = "issue_id";

    /**
     * ダイアログ.
     */
    private ProgressDialog dialog;

    /** ログタグ. */
    private static final String LOG_TAG = "AHMainActivity";

    /**
     * onCreate.
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AHResourceUtils.getResourceIdForAhMainActivity(this));

        // KPI
        AHKpiManager.registerShowIssueHistory(this);

        // フッターの問合せ登録ボタンの設定
        Button registerIssueButton = (Button) findViewById(AHResourceUtils.getResourceIdForAhMainActivityFooterButton(this));
        this.setUpRegisterIssueButton(registerIssueButton);

        // リストビューのセットアップ
        ListView issueListView = (ListView) findViewById(AHResourceUtils.getResourceIdForAhMainActivityListView(this));
        // The empty view and click handling are set first, and the cached adapter is attached
        // right after. This happens before onResume starts the network request, so earlier results
        // appear at once and are replaced when the response arrives.
        this.setUpIssueListView(issueListView);

        // キャッシュデータで表示
        this.setCacheDataToIssueList(issueListView);
    }

    /**
     * onResume.
     */
    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen, so each resume issues a new
        // request and creates a new dialog.
        super.onResume();
        // Webからリストデータを取得
        this.setRestResponseDataToIssueList();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // ダイアログが表示されていれば、閉じる
        if (dialog != null) {
            // Setting the field to null makes the null checks in the request callbacks skip the
            // dialog if they run after the pause.
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * 問合せ登録ボタンを設定する.
     * @param aButton AHMainActivityActivityのXMLに貼り付けたボタン
     */
    private void setUpRegisterIssueButton(final Button aButton){

        // 問合せ登録ボタンをクリックされたら、問合せ登録Activityを表示
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AHShowActivity.goAHRegisterIssueActivity(AHMainActivity.this);
            }
        });

    }

    /**
     * 問合せリストViewを設定する.
     * @param aListView activity_hmain.xmlリストビュー
     */
    private void setUpIssueListView(final ListView aListView){
        // 問合せ履歴が０の場合のView
        View emptyView = findViewById(AHResourceUtils.getResourceIdForAhMainActivityListEmpty(this));
        // ListView shows the empty view whenever the adapter has no rows, including while the
        // cache is empty before the first response.
        aListView.setEmptyView(emptyView);

        // メッセージ送受信画面へ画面遷移
        aListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                // The row object is the IssueEntity the adapter holds at that position, and its
                // issue id is what the next screen receives.
                IssueEntity item = (IssueEntity) listView.getItemAtPosition(position);
                AHMainActivity.this.showMessages(item);
            }
        });

    }

    /**
     * 問合せ一覧リストにRestの結果をセットする.
     */
    private void setRestResponseDataToIssueList(){

        // ダイアログ生成
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(AHResourceUtils.getResourceIdForProgressGetData(this)));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // No cancel listener is set, so closing the spinner with the back key does nothing to the
        // request.
        dialog.setCancelable(true);

        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

            /**
             * Override onStart.
             */
            @Override
            public void onStart(){
                // ダイアログ表示
                if(null != dialog && !AHMainActivity.this.isFinishing()){
                    // The isFinishing check keeps a dialog from being shown for an activity that
                    // is already closing.
                    dialog.show();
                }
                AHLog.d(LOG_TAG, "問合せ履歴REST API実行開始");
            }

            /**
             * Override onSuccess.
             * @param jsonArray 取得したjsonデータ
             */
            @Override
            public void onSuccess(JSONArray jsonArray){
                AHLog.d(LOG_TAG, "問合せ履歴REST レスポンス取得成功:");
                AHMainActivity.this.successRequestGetIssuesCallback(jsonArray);
            }

            /**
             * Override onFailure.
             * @param e 例外
             */
            @Override
            public void onFailure(Throwable e){
                AHLog.d(LOG_TAG, "問合せ履歴REST レスポンス取得失敗:");
                AHMainActivity.this.errorRequestGetIssuesCallback(e);
            }

            /**
             * Override onFinish.
             */
            @Override
            public void onFinish(){
                // ダイアログ非表示
                if(null != dialog){
                    dialog.dismiss();
                }
                AHLog.d(LOG_TAG, "問合せ履歴REST API実行完了");
            }

        };

        // This call drives the handler above: onStart before the request, onSuccess or onFailure
        // with the result, and onFinish afterwards.
        AHRestClient.requestGetIssues(null, jsonHttpResponseHandler, getApplicationContext(), this);
    }

    /**
     * 問合せ一覧のRest API取得失敗コールバック.
     * @param aThrowable 例外
     */
    private void errorRequestGetIssuesCallback(final Throwable aThrowable){
        // A failure only logs and shows a long toast with the HTTP error string; the list keeps
        // whatever it last displayed, cached or fetched.
        aThrowable.printStackTrace();
        AHLog.d(LOG_TAG, "問合せ履歴REST API取得失敗");
        Toast.makeText(this.getApplicationContext(),
                AHResourceUtils.getResourceIdForErrorHttpGet(this),
                Toast.LENGTH_LONG).show();
    }

    /**
     * 問合せ一覧リストのRest API取得成功コールバック.
     * @param aJsonArray jsonデータ
     */
    private void successRequestGetIssuesCallback(final JSONArray aJsonArray){

        // リストデータ生成
        List<IssueEntity> listIssueEntity = new ArrayList<IssueEntity>();

        try {

            int issuesCount = aJsonArray.length();
            // Holds the sum of every issue's unread count; for counts 0, 2 and 1 it is 3, so true
            // is stored below.
            int unreadMessagecount = 0;
            for (int i = 0; i < issuesCount; i++) {
                JSONObject json = aJsonArray.getJSONObject(i);
                IssueEntity issueEntity = AHJsonParser.parseGetIssuesJson(json);
                // If an element fails to parse, the loop stops there: the entries already added
                // are kept and the preference below is not written.
                listIssueEntity.add(issueEntity);
                unreadMessagecount += issueEntity.getUnreadMessageCount();
            }

            // プリファレンスに未読メッセージの有無を保存
            PreferenceDao dao = new PreferenceDao(this);
            // Only whether any message is unread is stored, not the total.
            dao.insertOrReplaceMessageUnread(unreadMessagecount > 0);
        } catch (JSONException e) {
            e.printStackTrace();
            AHLog.d(LOG_TAG, "問合せ履歴REST APIレスポンスデータのJSONパースに失敗");
        }

        // リストビューの描画
        this.refreshListView(listIssueEntity);

        // キャッシュにリスト表示データを保存
        AHCacheManager cache = new AHCacheManager(this.getApplicationContext());
        // The list that was just drawn, even an empty or partly parsed one, replaces the cache, so
        // the next onCreate shows it.
        cache.saveIssuesToCache(listIssueEntity);
    }

    /**
     * キャッシュの問い合わせリスト表示データでリストを表示する.
     * @param aListView activity_hmain.xmlリストビュー
     */
    private void setCacheDataToIssueList(final ListView aListView){
        AHCacheManager cache = new AHCacheManager(this.getApplicationContext());
        // Whatever the cache returns goes straight to the adapter, so an empty list shows the
        // empty view set up earlier.
        List<IssueEntity> listIssueEntity = cache.getIssuesFromCache();
        AHIssueListAdapter adapter =  new AHIssueListAdapter(
                this, android.R.layout.simple_list_item_1, listIssueEntity);
        aListView.setAdapter(adapter);
    }

    /**
     * メッセージ送受信画面へ画面遷移.
     * @param aIssueEntity 問合せ履歴
     */
    private void showMessages(final IssueEntity aIssueEntity){

        // The target activity gets the issue id only through the issue_id extra added below.
        Intent intent = new Intent(this.getApplicationContext(), AHMessagesActivity.class);

        // 問い合わせ履歴IDをインテントにいれる
        intent.putExtra(INTENT_EXTRA_KEY_ISSUE_ID, aIssueEntity.getIssueId());

        // 画面遷移
        startActivity(intent);
    }

    /**
     * リストビューを描画し直す.
     * @param aListIssueEntity リストビューの表示データ
     */
    private void refreshListView(final List<IssueEntity> aListIssueEntity){

        // リストデータ生成
        AHIssueListAdapter adapter = new AHIssueListAdapter(this, android.R.layout.simple_list_item_1, aListIssueEntity);

        // リストビュー
        ListView listview = (ListView)findViewById(AHResourceUtils.getResourceIdForAhMainActivityListView(this));
        // Each refresh replaces the adapter with a new one built from the given entities instead
        // of updating the old adapter.
        listview.setAdapter(adapter);
    }

}
