/*
 * Base Cocos2d-x activity that sets up device-level services for the game: it reads the device
 * model, finds the content root FrameLayout, and publishes the external files directory through
 * Cocos2dxHelper. While the activity is started it keeps a Google Analytics tracker. Pause and
 * resume are forwarded to NoiseManager. The back key either goes to the engine's DeviceBridge
 * callback or brings up an exit dialog. Activity results go first to a pending startIntent caller,
 * then to the purchase manager, and otherwise to the superclass.
 */
package com.prirolia.waochi.lib.devicebridge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.prirolia.waochi.lib.devicebridge.sound.NoiseManager;
import com.prirolia.waochi.lib.purchase.PurchaseManagerInterface;

import java.io.File;
import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceBridgeActivity extends  Cocos2dxActivity
{
	
	public boolean getIsTVActivity() { return _isTVActivity; }
	
	protected Tracker _tracker = null;
	
	/**
	 * Turned on in onCreate only when isDebugMode() is true; LogD checks it on every call.
	 */
	public static boolean DEBUG_LOG 		= false;	
	
	public static boolean GOOGLE_ANALYTICS_ENABLED = false;
	public static String GOOGLE_ANALYTICS_TRACKINGID = "";
	public static boolean GOOGLE_ANALYTICS_AUTO_ACTIVITY_TRACKING = true;
	public static boolean GOOGLE_ANALYTICS_AUTO_EXCEPTION_TRACKING = true;
	public static int GOOGLE_ANALYTICS_LOGLEVEL = Logger.LogLevel.VERBOSE;
	public static boolean GOOGLE_ANALYTICS_ENABLE_ADVERTISING_ID_COLLECTION = false;
	
	/**
	 * Casts whatever context Cocos2dxActivity holds, so a context of any other class throws
	 * ClassCastException.
	 */
	public static DeviceBridgeActivity getActivity()
	{
		return (DeviceBridgeActivity) Cocos2dxActivity.getContext();
	}

	// ベースレイアウト
	protected FrameLayout _baseLayout;
	public FrameLayout getLayout() { return _baseLayout; }
	

	protected String _model;

	public String getModel() { return _model; }


	/**
	 * Always false, so onCreate leaves DEBUG_LOG at its static value.
	 */
	public static boolean isDebugMode()  
	{  
		return false;  
	}


	/**
	 * Runs from the exit dialog's positive button and does nothing unless a subclass overrides it.
	 */
	protected void appexit()
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);		
		
		if(DeviceBridgeActivity.isDebugMode() == true)
		{
			// デバッグログ
			DeviceBridgeActivity.DEBUG_LOG = true;
		}
		
		//端末名取得
		Field[] fs = Build.class.getDeclaredFields();
		// Scans Build's declared fields and reads the static MODEL by reflection; if no field
		// matches, _model stays null.
		for (Field f : fs) { 
			f.setAccessible(true); 
			if(f.getName().equals("MODEL"))
			{
				try {
					_model = (String)f.get(null);
				    LogD("MODEL:" + _model);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}		
		
		// レイアウト
		View v = new View(this);
		// Adds a throwaway full-size view to reach the FrameLayout that addContentView put it in,
		// keeps that parent as _baseLayout, then removes the probe view.
		this.addContentView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		_baseLayout = (FrameLayout) v.getParent();
		_baseLayout.removeView(v);
	
		// Clears the intent and back-key state on every create, so nothing carries over from an
		// earlier instance.
		_intent = null;
		_isIntentNow = false;

		_intentTarget = null;

		_backKeyEnable = false;
		_isHandleBackKeyForAppExit = true;

		// getExternalFilesDir can return null when external storage is unavailable, and then no
		// externalDir key is written.
		File filesdir = getExternalFilesDir(null);
		if(filesdir == null) {
			DeviceBridgeActivity.LogD("filesdir:なし");
		}
		else{
			String externalDir = filesdir.getPath();
		
			if(Cocos2dxHelper.getActivity() != null){
				// 外部保存ディレクトリ
				Cocos2dxHelper.setStringForKey("externalDir",externalDir);

			}
		}
	}
	

	@Override
	public void onStart() {
		super.onStart();
		
		if(GOOGLE_ANALYTICS_ENABLED) {
			// A tracker is built only when none exists; onStop clears it, so each start after a
			// stop creates a new one with the current static settings.
			if (_tracker == null) {
				GoogleAnalytics ga = GoogleAnalytics.getInstance(DeviceBridgeActivity.getActivity());
				ga.getLogger().setLogLevel(GOOGLE_ANALYTICS_LOGLEVEL);
				
				// Get tracker.
				_tracker = ga.newTracker(GOOGLE_ANALYTICS_TRACKINGID);
				//アクティビティの自動トラッキング
				_tracker.enableAutoActivityTracking(GOOGLE_ANALYTICS_AUTO_ACTIVITY_TRACKING);
				//例外トラッキング
				_tracker.enableExceptionReporting(GOOGLE_ANALYTICS_AUTO_EXCEPTION_TRACKING);
				//広告ＩＤを設定
				_tracker.enableAdvertisingIdCollection(GOOGLE_ANALYTICS_ENABLE_ADVERTISING_ID_COLLECTION);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(GOOGLE_ANALYTICS_ENABLED) {
			//Tracker解放
			_tracker = null;
		}
	}
	
	public void viewIndicator() {
		viewIndicator("よみこみちゅう", "ちょっとまってね");
	}

	protected ProgressDialog _progressDialog;
	/**
	 * Dismisses any dialog already showing before creating a new one, so at most one indicator is
	 * tracked and hideIndicator can close it.
	 */
	public void viewIndicator(String title, String msg) {
		if (_progressDialog != null) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
		_progressDialog = new ProgressDialog( this );
		_progressDialog.setCancelable(false);
		_progressDialog.setTitle(title);
		_progressDialog.setMessage(msg);
		_progressDialog.setIndeterminate(false);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.show();
	}

	public void hideIndicator() {
		if (_progressDialog != null) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
	}
	
	//アプリが　一時停止するときに　すべてのサウンドを　一時停止
	@Override
	protected void onPause() 
	{
	    super.onPause(); 
	    // Every onPause reaches recordPause(true), and onResume reverses it with
	    // recordPause(false).
	    NoiseManager.sharedEngine().recordPause(true);
	}
	//アプリが　レジュームするときに　すべてのサウンドを　再生
	@Override
	protected void onResume() 
	{
		super.onResume();

		// _purchasemanager is assigned nowhere in this class, so it must be set before the first
		// onResume; if it is not, this method and onDestroy throw NullPointerException.
		NoiseManager.sharedEngine().recordPause(false);		
		
		//ユーザーID取得リクエストを開始
		_purchasemanager.initiateGetUserIdRequest();
    }	

	// バックボタンでアプリ終了
	protected boolean _backKeyEnable = false;
	protected boolean _isHandleBackKeyForAppExit = true;
	public void setIsHandleBackKeyForAppExit(boolean flag) { _isHandleBackKeyForAppExit = flag; }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		DeviceBridgeActivity.LogD("dispatchKeyEvent KeyCode:" + event.getKeyCode()); 

		// With engine handling on and app-exit handling off, the back key goes to the engine; in
		// every other case it opens the exit dialog.
		if(_backKeyEnable && !_isHandleBackKeyForAppExit)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
				// バックキー処理をさせない
				if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
					// Returning false on ACTION_DOWN keeps the superclass from seeing the press,
					// so only ACTION_UP acts.
					return false;
				} 
				if ( event.getAction() == KeyEvent.ACTION_UP ) {
					DeviceBridgeActivity.LogD("dispatch back key deviceBackKeyCallback"); 
					// The callback goes into engine code, so it is posted to the GL thread and not
					// run on the UI thread.
					this.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							DeviceBridgeActivity.LogD("DeviceBridge.deviceBackKeyCallback()");
							DeviceBridge.deviceBackKeyCallback();
						}

					});
					// この時点でイベント終了
					return false; 
				} 
			} 
		}
		else
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
				// バックキー処理をさせない
				if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
					return false;
				} 
				if ( event.getAction() == KeyEvent.ACTION_UP ) {
					DeviceBridgeActivity.LogD("dispatch back key showExitAlert"); 
					// Each back-key release opens a new dialog, so repeated presses can stack
					// several of them.
					showExitAlert();
					// この時点でイベント終了
					return false; 
				} 
			} 
		}
		
		// 他のキーは処理継続
		return super.dispatchKeyEvent( event ); 
	} 

	
	// クライアントバージョン取得
	public String getClientVersion() {

		PackageInfo packageInfo = null;
		// Stays empty when the package lookup fails, so callers get "" and never null from that
		// path.
		String clientver = "";
		try {
			packageInfo = getActivity().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			clientver = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return clientver;
	}
	
	// 終了アラートを表示
	protected void showExitAlert(){
		// The negative button has an empty listener, so the dialog just closes and the app keeps
		// running.
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("アプリ終了")
		.setMessage("このアプリケーションを終了しますか")
		.setPositiveButton("終了する", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				appexit();
			}
		})
		.setNegativeButton("キャンセル",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create();
		dialog.show();
		
	}

	/**
	 * リンクしてのインテント開始
	 */
	protected Intent _intent;
	protected boolean _isIntentNow = false;

	protected IntentCallback _intentTarget;

	/**
	 * Holds a single pending target; a second call before the result arrives replaces the first
	 * target, and the first one never gets a callback.
	 */
	public void startIntent(IntentCallback target, Intent intent, int purposeCode) {
		_intent = intent;
		_isIntentNow = true;
		_intentTarget = target;
		startActivityForResult(_intent, purposeCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogD("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// A result from startIntent goes to its target, which is then cleared. Any other result is
		// offered to the purchase manager, and reaches the superclass only when the manager
		// returns false.
		if (_isIntentNow){
			super.onActivityResult(requestCode, resultCode, data);
			_intent = null;
			_isIntentNow = false;

			// インテントコールバックへのデリゲート
			_intentTarget.onActivityResultCallback(requestCode, resultCode, data);
			_intentTarget = null;
		} else if (!_purchasemanager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			LogD("onActivityResult handled by IABUtil.");
		}
	}


	public Tracker getTracker(){
		return _tracker;
	}

	/**
	 * Uses the fixed tag "AndroidJavaLog" and discards the text while DEBUG_LOG is false.
	 */
	protected static void LogD(String text){
		if(DEBUG_LOG)
			Log.d("AndroidJavaLog", text);
	}

	public PurchaseManagerInterface getPurchaseManager() { return _purchasemanager; }
	   public PurchaseManagerInterface _purchasemanager;

	@Override
	public void onDestroy(){

		// The purchase manager is released before the superclass tears down the activity.
		_purchasemanager.onDestroy();
		super.onDestroy();
	}

	/**
	 * Read through getIsTVActivity; nothing in this class sets it to true.
	 */
	protected boolean _isTVActivity = false;
    

}
