package com.prirolia.applihelp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prirolia.harapekocooking.R;

import jp.renrevex.apphelp.AppHelp;

/**
 * Handles only pushes whose extras are non-empty and whose data_type is "Applihelp"; every other
 * broadcast is ignored.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	private Context mContext;
	private static final String LOG_TAG = "GcmBroadcastReceiver";

	@Override
	public void onReceive(Context aContext, Intent aIntent) {

		// Kept so sendNotification can reach the context; it is overwritten on every receive.
		mContext = aContext;

		Bundle b = aIntent.getExtras();
		String data_type = b.getString("data_type");

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(aContext);
		String messageType = gcm.getMessageType(aIntent);

		Log.d(LOG_TAG, "Applihelp PUSH通知受信:" + b.toString());

		if (!b.isEmpty() && "Applihelp".equals(data_type)) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type. Since it is likely that GCM will be extended in the future with new message types, just ignore any message types you're not interested in, or that you don't recognize.
			 **/

			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.d(LOG_TAG, "Send Error:" + b.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.d(LOG_TAG, "Deleted messages on server:" + b.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Toast.makeText(aContext, "はらぺこクッキングへのお問い合わせに回答がありました。", Toast.LENGTH_LONG).show();

				sendNotification(aIntent);
			}
		}
	}

	// Put the GCM message into a notification and post it.
	private void sendNotification(Intent aIntent) {
		String tickerText = "";
		String contentTitle = "";
		String contentText = "";


		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		final AppHelp appHelp = new AppHelp(mContext);

		// PendingIntenの作成
		PendingIntent pIntent = appHelp.getPendingIntentForNotification(mContext, aIntent);

		// Typeの値で通知の内容を作成
		int type = 0;
		try {
			type = Integer.parseInt(aIntent.getExtras().getString("type"));
		} catch (NumberFormatException e) {
			Log.d(LOG_TAG, "type is not a number:" + aIntent.getExtras().getString("type"));
		}
		// 1 selects the review-request text; any other number, a missing type and one that is not
		// a number fall back to the answer text.
		switch (type) {
			case 0: //回答が来た
				tickerText = "はらぺこクッキングの"+tickerText+"お問い合わせに回答がありました。";
				contentTitle = "はらぺこクッキング";
				contentText = "お問い合わせに回答がありました。";
				break;
			case 1: //レビューの依頼
				tickerText = "はらぺこクッキングへのレビュー依頼があります。";
				contentTitle = "はらぺこクッキング -レビューのお願い-";
				contentText = "はらぺこクッキングへのレビューをお願いします。";
				break;
			default: //回答が来た
				tickerText = "はらぺこクッキングの"+tickerText+"お問い合わせに回答がありました。";
				contentTitle = "はらぺこクッキング";
				contentText = "お問い合わせに回答がありました。";
				break;
		}

		// Values alternate wait and vibrate in milliseconds: wait 1s, buzz 1s, wait 1s, buzz 1s,
		// wait 1s.
		long[] vibrate = {1000, 1000, 1000, 1000, 1000};		// 通知時の振動（ミリ秒単位）

		// 以下のようにして、NotificationCompat.Builderを生成してあげることで、Gingerbreadまで対応した通知を簡単に生成することができる。
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
		.setSmallIcon(R.mipmap.smallicon)		// 小さいアイコンを設定（アイコンが設定されていないと例外がスローされるので注意！）
		.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))	// 大きいアイコンを設定
		.setTicker(tickerText)									// 通知表示時に画面上部に表示されるテキストを設定
		.setContentTitle(contentTitle)							// 通知領域をプルダウンした時に表示されるタイトルを設定
		.setContentText(contentText)					// 通知領域をプルダウンした時に表示されるメッセージを設定
		.setVibrate(vibrate)									// 振動時間を設定
		.setWhen(System.currentTimeMillis())					// 通知を行う時間を設定
		.setLights(Color.WHITE, 1000, 500)                              // 通知ランプを設定
		.setStyle(new NotificationCompat.BigTextStyle().bigText("タップして回答を確認してください"))  //Androidの基準で通知領域を展開して表示させたい場合
		.setAutoCancel(true)									//AutoCancelプロパティをtrueにすることで、通知をタップするだけで通知自体が自動的にキャンセルされる。自動キャンセル、そうしないとタップしてもずっと通知がのこるからね。
		.setContentIntent(pIntent);                             //PendingIntenの設定

		// Every message uses the same fixed ID, so at most one notification from this receiver is
		// shown. Each new push replaces the previous one.
		mNotificationManager.cancel(NOTIFICATION_ID);
		mNotificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
