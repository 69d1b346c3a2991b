/*
 * Receives GCM broadcasts and posts a status-bar notification for message-type pushes whose
 * data_type extra is "Applihelp". Send-error and deleted-message events are only logged, and any
 * other data_type is ignored. The tap target comes from AppHelp.getPendingIntentForNotification
 * and the texts from string resources chosen by the push's type extra. Vibration, light, sound and
 * auto-cancel are each switched on by a string resource equal to "true".
 */
package jp.renrevex.apphelp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHResourceUtils;

/**
 * GCMからBroadcastで呼び出しを受け取るクラス。
 */
public class AppHelpGcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * ログ用の定数
     */
    private static final String LOG_TAG = "AppHelpGcmBroadcastReceiver";

    /**
     * Notification用の定数
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    /**
     * Set at the start of each onReceive, before sendNotification reads it.
     */
    private Context mContext;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        this.mContext = aContext;
        Bundle extras = aIntent.getExtras();
        String dataType = extras.getString("data_type");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(aContext);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(aIntent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            // The constant goes first, so a missing data_type (null) just fails the check.
            if("Applihelp".equals(dataType)){
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    AHLog.d(LOG_TAG, "Send Error:" + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    AHLog.d(LOG_TAG, "Deleted messages on server:" + extras.toString());
                    // If it's a regular GCM message, do some work.
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                    // Post notification of received message.
                    sendNotification(aIntent);
                }
            }
        }
    }

    /**
     * データを取得し、通知処理を行います。
     * @param aIntent
     */
    private void sendNotification(Intent aIntent) {

        mNotificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHelp appHelp = new AppHelp(this.mContext);
        // Built from the incoming push intent, so its issue_id extra decides whether a tap opens
        // one issue or the list.
        PendingIntent contentIntent = appHelp.getPendingIntentForNotification(this.mContext, aIntent);
        Bundle extras = aIntent.getExtras(); //伝わってきた rawdata を受け取る
        // 1 selects the review-prompt texts; every other number, a missing type and one that is
        // not a number get the default texts.
        int type = 0;
        try {
            type = Integer.parseInt(extras.getString("type"));
        } catch (NumberFormatException e) {
            AHLog.d(LOG_TAG, "type is not a number:" + extras.getString("type"));
        }
        String title = "";
        String text = "";
        String ticker = "";
        switch (type) {
            case 1: // 評価誘導プッシュ
                ticker = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushReviewTicker(mContext));
                title = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushReviewTitle(mContext));
                text = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushReviewText(mContext));
                break;
            default:
                ticker = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushTicker(mContext));
                title = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushTitle(mContext));
                text = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushText(mContext));
                break;
        }

        ApplicationInfo ai = null;

        PackageManager pm = mContext.getPackageManager();

        // If the resource title is still one of the two placeholder texts, the app's own label
        // replaces it. The fallback texts set just below show only if the package info can't be
        // read.
        if (title.equals("アプリ名") || title.equals("your app name")) {

            if (title.equals("アプリ名")) {
                title = "メッセージが届きました";
            }
            if (title.equals("your app name")) {
                title = "you got message!";
            }

            try {
                ai = pm.getApplicationInfo(mContext.getApplicationContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                AHLog.e(LOG_TAG, "アプリ名を取得できませんでした");
            }

            if (ai != null) {
                title = (String) pm.getApplicationLabel(ai);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        // タイトルを設定済みの場合はaiを取得していないため、コンテキストからアイコンを取得する
        int pushIconResourceId = ai != null ? ai.icon : mContext.getApplicationInfo().icon;
        // An icon ID of 0 means no icon resource, so setSmallIcon is skipped.
        if (pushIconResourceId != 0) {
            builder.setSmallIcon(pushIconResourceId);
        }
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(text);

        String vibrateSetting = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushVibrateConfig(mContext));

        if (vibrateSetting.equals("true")) {
            // The first value is a delay and the rest alternate on and off: wait 1 s, vibrate 1 s,
            // pause 1 s, vibrate 1 s, pause 1 s.
            long[] pattern = { 1000, 1000, 1000, 1000, 1000 };
            builder.setVibrate(pattern);
        }
        String liteSetting = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushLightConfig(mContext));
        if (liteSetting.equals("true")) {
            // White light, 5000 ms on and 5000 ms off.
            builder.setLights(Color.WHITE, 5000, 5000);
        }
        String soundSetting = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushSoundConfig(mContext));
        if (soundSetting.equals("true")) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(alarmSound);
        }
        builder.setWhen(System.currentTimeMillis());
        String autoCancelSetting = mContext.getString(AHResourceUtils.getResourceIdForAhGcmPushAutoCancel(mContext));
        if (autoCancelSetting.equals("true")) {
            builder.setAutoCancel(true);
        }

        builder.setContentIntent(contentIntent);
        mNotificationManager.cancel(LOG_TAG, NOTIFICATION_ID); // Cancels a previously shown notification.

        // The tag is LOG_TAG with the fixed NOTIFICATION_ID, so each new push takes the place of
        // the one shown before.
        mNotificationManager.notify(LOG_TAG, NOTIFICATION_ID, builder.build());
    }
}
