/*
 * Runs a Cocos2d-x game screen in full-screen immersive mode. onCreate sets up Google Play
 * purchases and the AppHelp helper, and onDestroy tears the purchase manager down. One Handler
 * delays work: it re-hides the system bars after volume keys and re-runs the aspect-ratio check
 * 500 ms after each resume.
 */
package com.prirolia.harapekocooking;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;
import com.prirolia.waochi.lib.purchase.google.GooglePlayPurchaseManager;

import jp.renrevex.apphelp.AppHelp;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends DeviceBridgeActivity {

	public static final String PUBLIC_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	/**
	 * Writes to logcat only when the isDebug string resource is "1", reading it through the
	 * activity registered with DeviceBridgeActivity.
	 */
	public static void LogD(String msg) {
		if(DeviceBridgeActivity.getActivity().getString(R.string.isDebug).equals("1"))Log.d("AndroidJavaLog", msg);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of volume up or down schedules the re-hide, and each release posts
		// another delayed run; the event still goes to super, so the volume change is kept.
		if (((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN))
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			mHandler.postDelayed(decor_view_settings, 500);	// 500ミリ秒後にデコレートビューを設定
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void appexit() {
		WBridge.appexit();

		LogD("真っ黒け対応のために強制終了");
		// Ends this process right after WBridge.appexit, so nothing after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	public static native void returnCpp(int status);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			_backKeyEnable = true;

			hideSystemUI();

			_purchasemanager = new GooglePlayPurchaseManager();
			_purchasemanager.startSetup(this,PUBLIC_KEY, null, null, false);

			int myrotation = DeviceBridge.getNaturalOrientation();
			LogD("起動時傾きを設定保存:" + myrotation);

			//MUST!
			DeviceBridgeActivity.DEBUG_LOG = getString(R.string.isDebug).equals("1");

			addFuchiView();

		// Appli help Init
		initAppHelp();


	}

	private Handler mHandler = new Handler();	// コンストラクタでHandlerオブジェクトを生成

	private Runnable decor_view_settings = new Runnable() {
		@Override
		public void run() {
				// デコレードビューに対する処理をここに書く
			hideSystemUI();
		}
	};

	ImageView mFuchiView1 = null;
	ImageView mFuchiView2 = null;


	public void addFuchiView() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//ベゼルの黒けし対応

			Point size = DeviceBridge.getSurfaceFramePoint();
			float realSizeX = size.x;
			float realSizeY = size.y;
			LogD("device real width:" + realSizeX);
			LogD("device real height:" + realSizeY);

			// ユークリッドの互除法で最大公約数を求める（tmpYに残る）
			int tmpX = size.x;
			// Euclid's algorithm on 1920x1080 steps 1920,1080 to 1080,840 to 840,240 to 240,120,
			// where 240 % 120 is 0, leaving the gcd 120 in tmpY.
			int tmpY = size.y;
			int tmp;
			while (true) {
				tmp = tmpX % tmpY;
				if (tmp == 0) {
					break;
				}
				tmpX = tmpY;
				tmpY = tmp;
			}

			// Both divisions are exact because tmpY divides each side, so 1920x1080 gives 16 / 9f
			// = 1.7777778, which matches the 16:9 constant and returns.
			float hiritsu = (size.x / tmpY)/ (float) (size.y / tmpY);

			// Wider-than-tall screens are checked against 16:9 and 4:3, the rest against 9:16 and
			// 3:4; any other ratio falls through to the log.
			if(realSizeX > realSizeY) { //いわゆる横長画面かそうでないか
				if( hiritsu == 1.77777778f || hiritsu == 1.3333334f){ //16:9/4:3
					LogD("addFuchiView ぴったりサイズ");
					return;
				}
			} else { //縦長画面
				if( hiritsu == 0.5625f || hiritsu == 0.75f ){ //9:16/3:4
					LogD("addFuchiView ぴったりサイズ");
					return;
				}
			}
			LogD("比率:"+hiritsu);
		}
	}

	public void hideSystemUI() {
		// From KitKat on, immersive sticky flags hide the status and navigation bars; older
		// versions only get the full-screen window flag, which hides the status bar alone.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//KITKATより上位
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
			//JELLIY BEANまで
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus==true){
				//フォーカス取得時の処理
			hideSystemUI();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		//OnResumeで周り黒対応のBView追加処理
		// Waits 500 ms after resume before re-running addFuchiView on the registered activity.
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				((MainActivity)DeviceBridgeActivity.getActivity()).addFuchiView();
			}
		}, 500);

		// Requests the purchase user id on every resume, after the delayed ratio check is
		// scheduled.
		_purchasemanager.initiateGetUserIdRequest();
	}

	@Override
	public void onDestroy() {
		_purchasemanager.onDestroy();
		super.onDestroy();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView gLSurfaceView = new Cocos2dxGLSurfaceView(this);
		// should create stencil buffer
		gLSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return gLSurfaceView;
	}

	public static void showDialogWithTitle(String title, String message, String leftButton, String middleButton, String rightButton) {
		return;
	}

	protected void initAppHelp() {
		// The null check keeps one AppHelp on WBridge, built on the application context, so a
		// recreated activity reuses it.
		if(WBridge.appHelp == null){
			WBridge.appHelp = new AppHelp(getApplicationContext());
			WBridge.appHelp.setSenderID("YOUR_GCM_SENDER_ID"); //ここにはらぺこクッキングのSenderID
		}
	}
}
