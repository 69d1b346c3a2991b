/*
 * Opens the issue-sending screen from a given activity. Before launching, it builds a cache
 * manager on the application context and reads the cached user name, then starts the screen with
 * the new-task flag set.
 */
package jp.renrevex.apphelp.util;

import android.app.Activity;
import android.content.Intent;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.view.AHRegisterIssueActivity;

public class AHShowActivity {
    /**
     * 問い合わせ送信画面を表示する
     *
     * @param currentActivity 現在のActivity
     */
    public static void goAHRegisterIssueActivity(Activity currentActivity) {
        AHCacheManager ahCacheManager = new AHCacheManager(currentActivity.getApplicationContext());
        //ユーザ名をキャッシュから取得する
        ahCacheManager.getUserNameFromCache();
        //問い合わせ送信画面を表示する
        Intent messagesIntent = new Intent(currentActivity.getApplicationContext(), AHRegisterIssueActivity.class);
        messagesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(messagesIntent);
    }
}
