/*
 * Gives code outside Java one static entry point for device features: text and date input,
 * dialogs, toasts, web, movie and mail views, clipboard, vibration, screen and window flags, file
 * handling, image resizing, HTTP requests and analytics hits. Nearly every helper reaches the
 * platform through the activity returned by DeviceBridgeActivity.getActivity(), so that activity
 * must exist before most calls. Work that changes views or window flags is posted with
 * runOnUiThread, so those methods return before the change is made. The UI helpers return the int
 * of their UI class at once, and the paired methods declared native take results back the other
 * way. File and image helpers catch their I/O errors and report them as false or -1, and the HTTP
 * helpers report through one colon-joined status string.
 */
package com.prirolia.waochi.lib.devicebridge;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.prirolia.waochi.lib.devicebridge.http.HttpMultipartRequest;
import com.prirolia.waochi.lib.devicebridge.http.HttpRequest;
import com.prirolia.waochi.lib.devicebridge.input.InputDateYmd;
import com.prirolia.waochi.lib.devicebridge.input.InputText;
import com.prirolia.waochi.lib.devicebridge.ui.Browser;
import com.prirolia.waochi.lib.devicebridge.ui.Mail;
import com.prirolia.waochi.lib.devicebridge.ui.MediaFolder;
import com.prirolia.waochi.lib.devicebridge.ui.Movie;
import com.prirolia.waochi.lib.devicebridge.ui.WAlertDialog;
import com.prirolia.waochi.lib.devicebridge.ui.WAlertRenzoku;
import com.prirolia.waochi.lib.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Never instantiated by the code shown; every member is static, and the only mutable state is the
 * rotation cached for getNaturalOrientation.
 */
public class DeviceBridge {
	
	/**
	 * Logs under one fixed tag, and only when DeviceBridgeActivity.DEBUG_LOG is set; callers still
	 * build their message strings even when nothing is logged.
	 */
	private static void LogD(String str){
		if(DeviceBridgeActivity.DEBUG_LOG) Log.d("AndroidJavaLog",str);
	}

		
	/**
	 * Declared native, so its body comes from a loaded native library; it carries a tag of the
	 * same type that viewInputFormText takes, plus a boolean and the entered string.
	 */
	public static native void viewInputFormTextCallback(boolean ret,int tag,String str);
	
	/**
	 * Returns InputText.show's int unchanged; the tag, both button labels and the strlen value go
	 * through untouched.
	 */
	public static int viewInputFormText(int tag, String btn1, String btn2, int strlen) {
		return InputText.show(tag, btn1, btn2, strlen);
	}

	
	/**
	 * Declared native; the year, month and day arrive as three separate strings, not as numbers,
	 * alongside the boolean and tag.
	 */
	public static native void viewInputFormDateYmdCallback(boolean ret,int tag,String year,String month,String day);
	
	public static int viewInputFormDateYmd ( int tag, String btn1, String btn2, String btn3 ) {
		return InputDateYmd.show(tag,btn1,btn2,btn3);
	}
	
	
	
	/**
	 * Declared native with no parameters, as are the movie and mail callbacks below; their bodies
	 * come from the loaded native library.
	 */
	public static native void viewInnerWebViewCallback();
	
	public static int viewInnerWebView(String url){
		return Browser.show(url);
	}
	
	public static native void viewInnerMovieViewCallback();
	
	public static int viewInnerMovieView(String url){
		return Movie.show(url);
	}
	
	public static native void viewInnerMailViewCallback();
	
	public static int viewInnerMailView(String to,String subject,String body,String img){
		return Mail.show(to, subject, body, img);
	}
	
	
	
	/**
	 * Declared native; the media selection is passed as one String named pathArray, not as a Java
	 * array.
	 */
	public static native void viewMediaFolderCallback(String pathArray);
	
	public static int viewMediaFolder(){
		return MediaFolder.show();
	}
	
	
	/*****************************************************************************
	*  Toast
	*****************************************************************************/
	public static void showMessage(final String msg){
        // Toasts must be shown from the UI thread, so the message is posted there. The method
        // returns before the toast appears, and msg is final so the Runnable can capture it.
        DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
		  Toast.makeText(DeviceBridgeActivity.getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	
	/*****************************************************************************
	*  Dialog
	*****************************************************************************/
	public static native void showDialogWithTitleCallback(int id);
	
	/**
	 * Up to three button labels go to WAlertDialog.show, whose int is returned as is; the native
	 * showDialogWithTitleCallback declared above takes a single int id.
	 */
	public static int showDialogWithTitle(String title,String body,String btn1,String btn2,String btn3){
		return WAlertDialog.show(title, body, btn1, btn2, btn3);
	}
	
	public static void setIsHandleBackKeyForAppExit(boolean is){
		// With no activity yet the call is dropped silently, unlike most helpers here, which would
		// throw NullPointerException.
		if(DeviceBridgeActivity.getActivity()!=null) DeviceBridgeActivity.getActivity().setIsHandleBackKeyForAppExit(is);
	}
	
	public static boolean isRunOnTV(){
		LogD("isRunOnTV");
		// Answers false before an activity exists, so early callers get the non-TV answer.
		if (DeviceBridgeActivity.getActivity()!=null) return DeviceBridgeActivity.getActivity().getIsTVActivity();
		return false;
	}
	
	/*****************************************************************************
	*  Dialog
	*****************************************************************************/
	public static int showDialogRenzoku(String title,String body){
		// Only a title and a body go to WAlertRenzoku.show; no button labels are passed, unlike
		// showDialogWithTitle.
		return WAlertRenzoku.show(title, body);
	}
	public static native void deviceBackKeyCallback();

	/*****************************************************************************
	 *  Indicator
	 *****************************************************************************/
	public static void enableIndicator(){
		// viewIndicator works on views, so it runs on the UI thread; the outer getActivity() call
		// needs an existing activity or it throws before anything is posted.
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				DeviceBridgeActivity.getActivity().viewIndicator();
			}
		});
	}
	public static void disableIndicator(){
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				DeviceBridgeActivity.getActivity().hideIndicator();
			}
		});
	}
	
	/*****************************************************************************
	 *  Display lock
	 *****************************************************************************/
	public static void enableAutoSleep(){
		// Clearing FLAG_KEEP_SCREEN_ON hands screen timeout back to the system's normal sleep
		// setting; window flags are changed on the UI thread.
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				DeviceBridgeActivity.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	public static void disableAutoSleep(){
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Adding FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible,
				// which turns auto sleep off until enableAutoSleep clears it.
				DeviceBridgeActivity.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	/*****************************************************************************
	 *  Call other App
	 *****************************************************************************/
	public static boolean openURI(final String appStr,final String packageStr,final String valueStr){
		 // Returns true as soon as the package is found and the launch is posted. The launch
		 // itself runs later on the UI thread, so a failed startActivity is only logged and cannot
		 // change the value already returned.
		 boolean ok = false;
	 	if(canOpenURI(appStr,packageStr)){
	 		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					  Intent i = new Intent(Intent.ACTION_VIEW);
					  // valueStr travels as a String extra under the key "param", where the
					  // started activity has to read it.
					  i.putExtra("param",valueStr);
					  // The class name is packageStr followed directly by appStr, so appStr must
					  // start with a dot: package "a.b" with appStr ".Main" gives the class
					  // "a.b.Main".
					  i.setClassName(packageStr,packageStr+appStr);
					  try {
						  DeviceBridgeActivity.getActivity().startActivity(i);
					  } catch (ActivityNotFoundException | SecurityException e) {
						  LogD("openURI "+packageStr+appStr+" can not be started");
					  }
				}
			 });
			  ok = true;
		  }
		 return ok;
	}
	
	/**
	 * Answers by asking the package manager for packageStr's application info:
	 * NameNotFoundException means the package is not installed and gives false, and any other
	 * outcome gives true.
	 */
	public static boolean canOpenURI(String appStr,String packageStr){
		  PackageManager packageManager = DeviceBridgeActivity.getActivity().getPackageManager();
		  boolean ret = true;
		  try {
			  packageManager.getApplicationInfo(packageStr, 0);
			  LogD("canOpenURI"+packageStr+" is found");
		  } catch (PackageManager.NameNotFoundException e) {
			  LogD("canOpenURI"+packageStr+" is not found");
			  ret = false;
		  }
		  return ret;
		 }
	
	
	/*****************************************************************************
	 *  Sound
	 *****************************************************************************/
	public static int getSoundTime(String filePath){
		// -1 is what callers get whenever the length cannot be read, because only a successful
		// prepare and getDuration overwrite it.
		int duration = -1;
		
		MediaPlayer mp = new MediaPlayer();
		try {
			// A leading slash marks an absolute file path; anything else is opened as a path
			// inside the APK assets. An empty filePath makes substring throw
			// StringIndexOutOfBoundsException, which none of the catches below handle.
			if(filePath.substring(0,1).equals("/")){
				mp.setDataSource(filePath);		
			}
			else{
				AssetFileDescriptor afd = DeviceBridgeActivity.getActivity().getAssets().openFd(filePath);
				mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());	
				afd.close();
			}
			// prepare() is synchronous, so getDuration right after it gives the length in
			// milliseconds; a 2.5 second clip gives 2500.
			mp.prepare();
			duration = mp.getDuration();
			mp.stop();			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			LogD("error 1 DeviceBridge::getSoundTime "+filePath);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			LogD("error 2 DeviceBridge::getSoundTime "+filePath);
		} catch (IOException e) {
			e.printStackTrace();
			LogD("error 3 DeviceBridge::getSoundTime "+filePath);
		} finally {
			// release() in finally frees the player on every path, including the caught error
			// paths that leave duration at -1.
			mp.release();
		}
		
		return duration;
	}
	
	/*****************************************************************************
	 *  Vibrate
	 *****************************************************************************/
	public static int shortVibrate(){
		LogD("shortVibrate!");
		Vibrator vib = (Vibrator)DeviceBridgeActivity.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// Stops any vibration already running, so each call starts a fresh 500 ms pulse; the
		// return value is always 0.
		vib.cancel();
		vib.vibrate(500);
		return 0;
	}
	
	/*****************************************************************************
	 *  Media Scan
	 *****************************************************************************/
	public static int callMediaScan(String targetpath, final String mimeType){
		final File file = new File(targetpath);
		// Only an existing regular file is scanned; a missing path or a directory is just logged.
		// Either way 0 is returned, and the scan itself finishes asynchronously with only a log
		// line from the listener.
		if(!file.isFile()) { 
			LogD("callMediaScan file.isFile() failed path:"+targetpath);
		}else{
			LogD("callMediaScan start path:"+targetpath);

			//This will call automatically when file scanned
			MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScannerConnection.OnScanCompletedListener(){
				@Override
				public void onScanCompleted(String path, Uri uri) {
					LogD("callMediaScan OnScanCompletedListener completed:"+path);
				}
			};

			// One path and one MIME type are sent as single-element arrays; a null mimeType leaves
			// the type to the scanner.
			MediaScannerConnection.scanFile(DeviceBridgeActivity.getActivity(), new String[] { file.getPath() }, new String[] { mimeType }, scanListener);
		}

		return 0;
	}
	
	
	
	/*****************************************************************************
	*  Version
	*****************************************************************************/
	public static String getVersionName(){
		// Stays "" when getPackageInfo throws NameNotFoundException, which is caught and ignored.
		String version = "";
		try {
			String packegeName = DeviceBridgeActivity.getActivity().getPackageName();
			
			PackageInfo packageInfo = DeviceBridgeActivity.getActivity().getPackageManager().getPackageInfo(packegeName,PackageManager.GET_META_DATA);
			version = packageInfo.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/*****************************************************************************
	*  UUID
	*****************************************************************************/
	public static String getUUID(){
		// A new random UUID on every call, in its 36-character hyphenated form; nothing is stored,
		// so two calls never share a value.
		return UUID.randomUUID().toString();
	}
		
	/*****************************************************************************
	*  OS Version
	*****************************************************************************/
	public static String getOSVer(){	
		// The user-visible release string, not the numeric SDK level that the version checks below
		// compare against.
		return android.os.Build.VERSION.RELEASE;
	}
	
	/*****************************************************************************
	 *  Device
	*****************************************************************************/
	public static String getDeviceName(){
		return DeviceBridgeActivity.getActivity().getModel();
	}
	/*****************************************************************************
	 *  Platform
	*****************************************************************************/
	public static String getPlatform(){
		// Spaces are removed first, then URLEncoder turns the remaining reserved characters into
		// %XX, so a manufacturer "Foo Bar&Co" becomes "FooBar%26Co". The one-argument encode uses
		// the platform default charset.
		String platform = android.os.Build.MANUFACTURER.replace(" ","");
		return URLEncoder.encode(platform);
	}
	
	
	/*****************************************************************************
	 *  Package Name
	 *****************************************************************************/
	public static String getAppPackageName() {
		return DeviceBridgeActivity.getActivity().getPackageName();
	}
		
	/*****************************************************************************
	*  changeRotate
	*****************************************************************************/
	public static int changeOrientation(int orientation){
		// Codes 0 and 3 request portrait and codes 1, 2 and 4 request landscape; any other code
		// leaves the orientation alone. The request is made on the caller's thread, and 0 is
		// returned in every case.
		switch(orientation){            
		  case 0:
		   DeviceBridgeActivity.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   break;
		  case 1:
		   DeviceBridgeActivity.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   break;
		  case 2:
		   DeviceBridgeActivity.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   break;
		  case 3:
		   DeviceBridgeActivity.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   break;
		  case 4:
		   DeviceBridgeActivity.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   break;
		 }
		return 0;
	}
	
	/*****************************************************************************
	*  framesize
	*****************************************************************************/
	public static Point getSurfaceFramePoint(){
		// Starts from the display's app-area size and swaps in the real size when the window is
		// fully immersive, so the result can include the space of the system bars.
		WindowManager wm = (WindowManager)DeviceBridgeActivity.getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
	

		Point size = new Point();
		// getSize exists from API 13 (HONEYCOMB_MR2); older releases fall back to the deprecated
		// getWidth and getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			display.getSize(size);
		}
		else{
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		
		//KitKat以降 全画面表示フラグが全て立っている場合は実サイズを使う
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			int uivisible = DeviceBridgeActivity.getActivity().getWindow().getDecorView().getSystemUiVisibility();
			// All four flags must be set; with only some, for example FULLSCREEN without
			// HIDE_NAVIGATION, the getSize result is kept and the navigation bar stays excluded.
			if ( (uivisible&View.SYSTEM_UI_FLAG_FULLSCREEN)>0&&(uivisible&View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)>0&&(uivisible&View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)>0&&(uivisible&View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)>0 ) {
	   
		        Point realSize = new Point();
		        display.getRealSize(realSize);
		        size = realSize;
		 	}
		}
	
	
		return size;
	}
	
	/**
	 * Formats getSurfaceFramePoint as "width:height", so a 1080 by 1920 size gives "1080:1920".
	 */
	public static String getSurfaceFrameSize(){
		Point size = getSurfaceFramePoint();
		

		String width =String.valueOf(size.x);
		String height =String.valueOf(size.y);

		LogD("-----wbridge getSurfaceFrameSize()-----");
		LogD( "width:"+width);
		LogD( "height:"+height);
		

		String result= width +":"+height;
		return result;
	}
	
	
	
	/**
	 * Uses the same immersive check as getSurfaceFramePoint but returns the real size at once.
	 * Otherwise API 13 and later simply use getSize, and only older releases estimate the bar
	 * height from the activity layout's size.
	 */
	public static Point getVisibleFramePoint(){
		WindowManager wm = (WindowManager)DeviceBridgeActivity.getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		LogD("-----wbridge getVisibleFramePoint()-----");

		
		//KitKat以降 全画面表示フラグが全て立っている場合は実サイズを使う
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			int uivisible = DeviceBridgeActivity.getActivity().getWindow().getDecorView().getSystemUiVisibility();
			if ( (uivisible&View.SYSTEM_UI_FLAG_FULLSCREEN)>0&&(uivisible&View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)>0&&(uivisible&View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)>0&&(uivisible&View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)>0 ) {
	   
		        Point realSize = new Point();
		        display.getRealSize(realSize);
		        
		        LogD("フルスクリーン w:"+realSize.x+" h:"+realSize.y);
		        return realSize;
		 	}
		 }
		
		
		Point size = new Point();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			display.getSize(size);
		}
		else{
			int fullX = display.getWidth();
			int fullY = display.getHeight();
			
			// chouhenFull ends up as the larger display dimension and tanpenFull as the smaller,
			// so the comparison with the layout does not depend on the current orientation.
			int chouhenFull = fullX;
			int tanpenFull = fullY;
			if(tanpenFull>chouhenFull){
				chouhenFull = fullY;
				tanpenFull = fullX;
			}
			
			// The layout's width and height are sorted the same way, so chouhen is the larger and
			// tanpen the smaller.
			int chouhen = DeviceBridgeActivity.getActivity().getLayout().getWidth();
			int tanpen = DeviceBridgeActivity.getActivity().getLayout().getHeight();
			
			if(tanpen>chouhen){
				chouhen = DeviceBridgeActivity.getActivity().getLayout().getHeight();
				tanpen = DeviceBridgeActivity.getActivity().getLayout().getWidth();
			}
	
			// The larger of the two gaps is taken as barLength. A 480 by 800 display with a 480 by
			// 762 layout gives saChou 38 and saTan 0, so barLength is 38.
			int saChou = chouhenFull - chouhen;
			int saTan = tanpenFull - tanpen;
			
			// バー部分の高さ
			int barLength = saChou;
			if(saTan>saChou){
				barLength = saTan;
			}
			
			if(barLength == 0){
				LogD("2,3系 フルスクリーン");
				// 2,3系 フルスクリーン
				size.x = fullX;
				size.y = fullY;
			}
			else
			{
				// On API 11 and 12 the bar always comes off the height. Below 11 it comes off the
				// longer side, so an 800 by 480 display with barLength 38 gives 762 by 480, and a
				// 480 by 800 one gives 480 by 762.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					LogD("3系 縦から削る バー:"+barLength);
					// 3系 縦から削る
					size.x = fullX;
					size.y = fullY-barLength;
				}
				else{
					if(fullX>fullY){
						LogD("2系 横が長編 バー:"+barLength);
						// 2系 横が長編
						size.x = fullX-barLength;
						size.y = fullY;
					}
					else
					{	
						LogD("2系 縦が長編 バー:"+barLength);
					// 2系 縦が長編
						size.x = fullX;
						size.y = fullY-barLength;				
					}
				}
			}
		}
		
		LogD("view size w:"+size.x+" h:"+size.y);
		
		return size;
	}
	
	public static String getVisibleFrameSize(){
		// Uses the same "width:height" format as getSurfaceFrameSize, but takes its numbers from
		// the visible-frame calculation.
		Point size = getVisibleFramePoint();

		String width =String.valueOf(size.x);
		String height =String.valueOf(size.y);

		LogD("-----wbridge getVisibleFrameSize()-----");
		LogD( "width:"+width);
		LogD( "height:"+height);

		String result= width +":"+height;
		return result;
	}
	
	
	
	/*****************************************************************************
	*  Set Text to ClipBoard
	*****************************************************************************/
	public static void setClipboardText(final String str)
	{
		// The clipboard write is posted to the UI thread and happens after this returns. Below API
		// 11 only the text-only android.text.ClipboardManager exists; newer releases store a
		// plain-text ClipData under the label "Copied Text".
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
				Context context = DeviceBridgeActivity.getActivity();
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			        clipboard.setText(str);
				}else{
			        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			        ClipData clip = ClipData.newPlainText("Copied Text", str);
			        clipboard.setPrimaryClip(clip);
				}
            }
        });
		
	}
	
	/*****************************************************************************
	*  Get Text ClipBoard
	*****************************************************************************/
	public static String getClipboardText()
	{
		
		// Unlike setClipboardText, the read happens on the calling thread. "" is returned when
		// there is no clip, when the clip is not plain text, or when its first item has no text.
		String ret = "";
		Context context = DeviceBridgeActivity.getActivity();
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			// Below API 11, the older text-only clipboard service is used; an empty one gives "".
			if (clipboard.getText() != null) {
				ret = clipboard.getText().toString();
			}
		}
		else{     
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		
			// Only the first item of the primary clip is read, and any further items are ignored.
			if (clipboard != null && clipboard.hasPrimaryClip()) {
		        // 変換可能なデータがあるかを調べます。
		        if (clipboard.getPrimaryClipDescription().hasMimeType(
		                android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)) {
		            // テキストデータがある場合

		            // ペーストします。
		            CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
		            if (clipText != null) {
		                ret = clipText.toString();
		            }
		        } 
			}	
		}
		return ret;
	}
	
	
	/*****************************************************************************
	*  getDeviceNativeOrientation
	*****************************************************************************/
	public static int getDeviceNativeOrientation(){
		  WindowManager wm = (WindowManager)DeviceBridgeActivity.getActivity().getSystemService(Context.WINDOW_SERVICE);
		  Display display = wm.getDefaultDisplay();
		  // Display.getOrientation is the deprecated name of getRotation, so this is the current
		  // rotation code (0 to 3) of the default display and changes as the device turns;
		  // getNaturalOrientation instead keeps its first reading.
		  return display.getOrientation();
	}
	
	
	/*****************************************************************************
	*  StatusBar
	*****************************************************************************/
	public static void showStatusBar(){
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	// Clearing FLAG_FULLSCREEN brings the status bar back and hideStatusBar sets the
            	// flag again; both change the window on the UI thread and return before it takes
            	// effect.
            	DeviceBridgeActivity.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
	}
	public static void hideStatusBar(){
		DeviceBridgeActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	DeviceBridgeActivity.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
	}
	
	/*****************************
	 * ディレクトリもろともファイル消去
	 * @param f
	 *******************************/
    public static boolean deleteFile(File f)  {
    	try{
    		// A path that does not exist gives false, so deleting something already gone counts as
    		// a failure.
    		if (!f.exists()) {
    			return false;
    		}else if (f.isDirectory()) {
    			// Children are deleted before their directory, because File.delete only removes
    			// empty directories. The first child that fails stops the walk with false, and the
    			// deletions already done are kept. listFiles gives null for an unreadable
    			// directory, and the NullPointerException that follows is caught below as false.
    			File files[] = f.listFiles();
    			for (int i=0; i<files.length; i++) {
    				boolean ret = deleteFile(files[i]);
    				if (!ret) {return false;}
    			}
    		}
        	return f.delete();
        }catch(NullPointerException e){
        	return false;
        }
    }  
    
	/*****************************
	 * 正規表現によるマッチチェック
	 *******************************/
    public static boolean regexCheck(String regexStr,String checkStr){
    	// matches() needs the whole string to match, not part of it: "[0-9]+" accepts "123" but
    	// rejects "12a". An invalid pattern throws PatternSyntaxException to the caller, and the
    	// pattern is compiled again on every call.
    	Pattern p = Pattern.compile(regexStr);
    	Matcher m = p.matcher(checkStr);
    	return m.matches();
    }
    
    
	/*****************************
	 * 画像リサイズ
	 *******************************/
    public static boolean imageResize(String file, String toPath,int twidth,int theight) {
    	// A file that BitmapFactory cannot decode, or a missing one, gives false before anything
    	// is written.
    	Bitmap bmp1 = BitmapFactory.decodeFile(file);
    	if(bmp1 == null){
    		return false;
    	}
    	
        //写真サイズ
        float imgw = bmp1.getWidth();
        float imgh = bmp1.getHeight();
        
        //圧縮率
        float scalew = twidth / imgw;
        float scaleh = theight / imgh;
        
        float scale = 1.0f;
        int ofsx = 0;
        int ofsy = 0;
        float w =0.0f;
        float h =0.0f;
        //引き伸ばすスケール片方に必ず合わせてセンター調整
        if(scalew>scaleh){
        	scale = scaleh;
            w = imgw * scale;
            h = imgh * scale;
            ofsx = (int)((twidth - w) / 2.0f);
            ofsy = 0;
        }else{
        	scale = scalew;
            w = imgw * scale;
            h = imgh * scale;
            ofsx = 0;
            ofsy = (int)((theight - h) / 2.0f);
        }

        LogD( 	"size imgw:"+ Float.toString(imgw)+
    		" imgh:"+ Float.toString(imgh)+
    		" ofsx:"+ Integer.toString(ofsx)+
    		" ofsy:"+ Integer.toString(ofsy)+
    		" w:"+ Float.toString(w)+
    		" h:"+ Float.toString(h)+
    		" twidth:"+ Integer.toString(twidth)+
    		" theight:"+ Integer.toString(theight)+
    		" scale:"+ Float.toString(scale)
        );
        
        //処理
        Matrix matrix = new Matrix();
        // createBitmap sizes its result to the scaled image alone, so the centring comes from the
        // ofsx and ofsy passed to drawBitmap below.
        matrix.postScale(scale, scale, ofsx, ofsy);
        Bitmap resizedbmp1 = Bitmap.createBitmap(bmp1, 0, 0, (int)imgw, (int)imgh, matrix, true);	
        


        // The output is always exactly twidth by theight pixels. A new ARGB_8888 bitmap starts
        // fully transparent, so the bars beside a centred image stay transparent before
        // compression.
        Bitmap bitmap = Bitmap.createBitmap(twidth,theight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(resizedbmp1,ofsx,ofsy,null);
        canvas.save();
        
    	// The format comes from the source file's extension, not toPath's. Only "png" or "PNG"
    	// give PNG, and anything else gives JPEG, including a path with no dot, where lastIndexOf
    	// returns -1 and the whole path is compared.
    	int sep = file.lastIndexOf(".");
    	String ext =file.substring(sep+1);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        
        LogD("ext:"+ext);
        if(ext.equals("png")||ext.equals("PNG")){
            LogD("format png");
        	format = Bitmap.CompressFormat.PNG;
        }else{
            LogD("format jpg");
        }
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 100 affects only JPEG output; PNG is lossless and ignores it.
        bitmap.compress(format, 100, os);
        
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
       
        try {
        	
    		byte [] resizedData = os.toByteArray();
    		os.flush();
    		os.close();
        	
        	// The compressed bytes are copied to toPath in chunks of 8 * 512 = 4096 bytes through
        	// buffered streams; an existing file at toPath is overwritten.
        	int BUFFER_SIZE = 8 * 512;
        	input = new BufferedInputStream(new ByteArrayInputStream(resizedData),BUFFER_SIZE);
        	output = new BufferedOutputStream(new FileOutputStream(new File(toPath)));
	      
        	byte[] buf = new byte[BUFFER_SIZE];
        	  
        	while (true) {
        		int size = input.read(buf);
            	if(size == -1){
            		break;
            	}
        		output.write(buf,0,size);
        	}
        	output.flush();
        	  
        	LogD("resize:"+toPath);
	      
        }catch(FileNotFoundException e){
        	  e.printStackTrace();
        	  return false;
        }catch (IOException e){
        	  e.printStackTrace();
        	  return false;
        }catch(Exception e){
        	  e.printStackTrace();
        	  return false;
        }finally{	      
        	  // Each stream is closed separately. A close failure returns false from finally, so
        	  // it turns even an otherwise finished copy into false.
        	  if (input != null){
        		 try{
                     input.close();
        		 }catch (IOException ce){
        			 ce.printStackTrace();
        			 return false;
        		 }
        	  }
        	  if (output != null){
        		 try{
        			 output.close();
        		 }catch (IOException ce){
        			 ce.printStackTrace();
        			 return false;
        		 }
        	  }
        }
        
        return true;
	}
    
	/*****************************************************************************
	* mbstringの間に合わせ
	*****************************************************************************/
	public static int mbStrLen(String str)
	{
		// String.length counts UTF-16 code units, so a character outside the Basic Multilingual
		// Plane, such as most emoji, counts as 2.
		return str.length();
	}
	
	public static String mbSubStr(String str, int start,int length)
	{
		// For example, mbSubStr("abcdef", 1, 3) returns "bcd". A start or length that runs past
		// the string throws StringIndexOutOfBoundsException.
		return str.substring(start,start+length);
	}
	
	
	/*****************************************************************************
	* getFilesDir
	*****************************************************************************/
	public static String getFilesDir(){
		// With a current user id the path gets that id as a subdirectory, which mkdir creates, so
		// "/x/files" and id "u1" give "/x/files/u1". With no id the shared directory itself is
		// returned, and a null files directory gives "".
		String userId = DeviceBridgeActivity.getActivity().getPurchaseManager().getCurrentUserId();
		File filedir = DeviceBridgeActivity.getActivity().getFilesDir();
		String filesDir = "";
		if(filedir == null){
			LogD("filesdir:なし");
		}else{
			filesDir = filedir.getPath();
			if(userId != null){
				filesDir = filesDir + "/" + userId;
				mkdir(filesDir);
			}
		}
		return filesDir;
	}
	
	
	/*****************************************************************************
	* getExternalFilesDir
	*****************************************************************************/
	public static String getExternalFilesDir(){
		// Uses the same per-user layout under the app's external files directory, which is null
		// when external storage is unavailable and then gives "". The resolved path is also saved
		// with Cocos2dxHelper.setStringForKey under "externalDir", so that key holds the last path
		// worked out here.
		String userId = DeviceBridgeActivity.getActivity().getPurchaseManager().getCurrentUserId();
		File filesdir = DeviceBridgeActivity.getActivity().getExternalFilesDir(null);
		String externalDir = "";
		if(filesdir == null){
			LogD("filesdir:なし");
		}else{
			externalDir = filesdir.getPath();
			if(userId != null){
				externalDir = externalDir + "/" + userId;
				mkdir(externalDir);
			}
			Cocos2dxHelper.setStringForKey("externalDir", externalDir);
		}
		return externalDir;
	}
	
	
	/*****************************************************************************
	* file exists
	*****************************************************************************/
	public static boolean isFileExists(String filepath){
		File file = new File(filepath);
		// Also true when the path is a directory, not only for files.
		return file.exists();
	}
	
	
	
	/*****************************************************************************
	* Delete directory or file
	*****************************************************************************/
	public static boolean deleteDirectoryOrFile(String path){
		LogD("deleteDirectory path:"+path);
		File file = new File(path);
		// Hands the path to deleteFile, so a directory is removed with everything in it and a
		// missing path gives false.
		return deleteFile(file);
	}
	
	
	/*****************************************************************************
	* rename directory or file
	*****************************************************************************/
	public static int rename(String frompath,String topath){
		// Works as a copy followed by a delete of the source, and returns 0 only when both
		// succeed. A failed copy gives -1 and leaves the source untouched; a failed delete also
		// gives -1 even though the copy already exists at topath. frompath must be a file, because
		// fileCopy cannot open a directory.
		LogD("rename frompath:"+frompath+" topath:"+topath);
		int result = -1;
		File fileTo = new File(topath);
		// topath needs a parent component: a bare name such as "a.txt" has no parent file, and
		// dir.exists() then throws NullPointerException.
		File dir = fileTo.getParentFile();
		if(!dir.exists()){
			LogD("ディレクトリ作成");
			dir.mkdirs();
		}
		
		if(fileCopy(frompath,topath) == 0){
			if(deleteDirectoryOrFile(frompath)){
				LogD("元ファイル削除成功");
				result = 0;
			}else{
				LogD("元ファイル削除失敗");
				result = -1;
			}
		}
		return result;
	}
	
	
	/*****************************************************************************
	* file copy
	*****************************************************************************/
	public static int fileCopy(String frompath,String topath){
		LogD("fileCopy frompath:"+frompath+" topath:"+topath);
		int result = -1;
		
		File fileTo = new File(topath);
		File dir = fileTo.getParentFile();
		if(!dir.exists()){
			LogD("ディレクトリ作成");
			dir.mkdirs();
		}
		
		// FileOutputStream truncates an existing topath when it opens it, and transferTo then
		// copies from offset 0 for the source's size(). result becomes 0 only if no IOException
		// was thrown along the way.
		FileChannel srcChannel = null;
		FileChannel destChannel = null;
		try {
		    srcChannel = new FileInputStream(frompath).getChannel();
	        destChannel = new FileOutputStream(topath).getChannel();
		    srcChannel.transferTo(0, srcChannel.size(), destChannel);
		    result = 0;
		    LogD("コピー成功");

		} catch (IOException e) {
			e.printStackTrace();
		} finally { 
		   // The channels are closed separately, so a failure closing the source still lets the
		   // destination close; close errors are only logged and leave result as it was.
		   if (srcChannel!= null){
			   try {
				   srcChannel.close();
			   } catch (IOException e) {
				   LogD("例外が発生しました。");
				   System.out.println(e);
			   }
		   }
		   if (destChannel!= null){
			   try {
				   destChannel.close();
			   } catch (IOException e) {
				   LogD("例外が発生しました。");
				   System.out.println(e);
			   }
		   }
		}
		return result;
		}
	
	

	/*****************************************************************************
	* http GET request
	*****************************************************************************/
	public static String downloadURLGet(String urlstr,String outpath){
		HttpRequest request = new HttpRequest(urlstr,outpath);
		request.setMethod("GET");
		boolean res = request.send();
		String resStr = "";
		
		if(res){
			// The reply has the form "flag:code:mime:charencode:length", with flag 1 or 0 from
			// send(); code 200, MIME "text/plain", charencode 1 and length 12 give
			// "1:200:text/plain:1:12". The two branches differ only in that leading flag.
			resStr = "1:"+Integer.toString(request.getResponceCode())+":"+request.getMimeType()+":"+Integer.toString(request.getCharencode())+":"+Integer.toString(request.getContentLength());
		}else{
			resStr = "0:"+Integer.toString(request.getResponceCode())+":"+request.getMimeType()+":"+Integer.toString(request.getCharencode())+":"+Integer.toString(request.getContentLength());
		}
		return resStr;
	}
	
	
	
	/*****************************************************************************
	* http POST request
	*****************************************************************************/
	public static String downloadURLPost(String urlstr,String postdata,String outpath){
		HttpRequest request = new HttpRequest(urlstr,outpath);
		request.setMethod("POST");
		// postdata goes to HttpRequest as given, and the reply uses the same colon-joined format
		// as downloadURLGet.
		request.setPostData(postdata);
		boolean res = request.send();
		String resStr = "";
		
		if(res){
			resStr = "1:"+Integer.toString(request.getResponceCode())+":"+request.getMimeType()+":"+Integer.toString(request.getCharencode())+":"+Integer.toString(request.getContentLength());
		}else{
			resStr = "0:"+Integer.toString(request.getResponceCode())+":"+request.getMimeType()+":"+Integer.toString(request.getCharencode())+":"+Integer.toString(request.getContentLength());
		}
		return resStr;
	}
	
	/*****************************************************************************
	* http POST and send file request
	*****************************************************************************/
	public static String downloadURLWithFile(String urlstr,String postdata,String postfiles,String outpath){
		
	    // postdata and postfiles both use query-string form, "name=value" pairs joined by "&"; an
	    // empty string means no pairs.
	    List<NameValuePair> postData = new ArrayList<NameValuePair>();
	    if(!postdata.equals("")){
	    	String[] tmpSplitDatas = postdata.split("&");
	    	for(int i = 0;i < tmpSplitDatas.length;i++){
	    		String[] tmpData = tmpSplitDatas[i].split("=", -1);
	    		// Each pair must contain "=", or tmpData[1] throws ArrayIndexOutOfBoundsException;
	    		// "name=" gives an empty value. Anything after a second "=" in a value is dropped.
	    		// Names and values are passed through without URL decoding.
	    		BasicNameValuePair pair = new BasicNameValuePair(tmpData[0],tmpData[1]);
	    		LogD("downloadURLWithFile postdata name:"+tmpData[0]+" var:"+tmpData[1]);
	    		postData.add(pair);
	    	}
	    }
	    
	    List<NameValuePair> postFiles = new ArrayList<NameValuePair>();
	    if(!postfiles.equals("")){
	    	String[] tmpSplitFiles = postfiles.split("&");
	    	for(int i = 0;i < tmpSplitFiles.length;i++){
	    		// This split("=") drops trailing empty strings, so unlike the data pairs an entry
	    		// "name=" yields one element and tmpFile[1] throws ArrayIndexOutOfBoundsException.
	    		// Each file value goes to HttpMultipartRequest as given.
	    		String[] tmpFile = tmpSplitFiles[i].split("=");
	    		BasicNameValuePair pair = new BasicNameValuePair(tmpFile[0],tmpFile[1]);
	    		LogD("downloadURLWithFile postfiles name:"+tmpFile[0]+" var:"+tmpFile[1]);
	    		postFiles.add(pair);
	    	}
	    }
		
		HttpMultipartRequest request = new HttpMultipartRequest(urlstr,outpath,postData,postFiles);
		boolean res = request.send();
		String resStr = "";
		
		// The reply uses the same "flag:code:mime:charencode:length" format as downloadURLGet.
		if(res){
			resStr = "1:"+Integer.toString(request.getResponceCode())+":"+request.getMimeType()+":"+Integer.toString(request.getCharencode())+":"+Integer.toString(request.getContentLength());
		}else{
			resStr = "0:"+Integer.toString(request.getResponceCode())+":"+request.getMimeType()+":"+Integer.toString(request.getCharencode())+":"+Integer.toString(request.getContentLength());
		}
		return resStr;
	}
	
	
	/*****************************************************************************
	 * 画面トラッキング
	 * @param view
	 *****************************************************************************/
	public static void trackView(final String view){
		// Does nothing when the activity has no tracker. The screen name is set on the tracker,
		// not on the hit builder, and the tracker attaches it to the view hit that follows.
		if(DeviceBridgeActivity.getActivity().getTracker()!=null){
			DeviceBridgeActivity.getActivity().getTracker().setScreenName(view);
			DeviceBridgeActivity.getActivity().getTracker().send(new HitBuilders.AppViewBuilder().build());
		}
	}
	
	/*****************************************************************************
	 * イベント呼び出し
	 *****************************************************************************/
	public static void trackEvent(final String category,final String action,final String label, final int value){
		
		if(DeviceBridgeActivity.getActivity().getTracker()!=null){
			// Sends one event hit with all four fields; the int value is widened to the long that
			// setValue takes. Like trackView, it does nothing without a tracker.
			DeviceBridgeActivity.getActivity().getTracker().send(new HitBuilders.EventBuilder()
        	.setCategory(category)
        	.setAction(action)
        	.setLabel(label)
        	.setValue(value)
        	.build());
		}
	}
	
	
	/*****************************************************************************
	*  GetInitialOrientation 
	*****************************************************************************/
	
	private static int _defaultRotation = -1;

	/**
	 * Reads the default display's rotation once and caches it in _defaultRotation, where -1 means
	 * not read yet; later calls return that cached rotation code even after the device turns.
	 * Without an activity, or with a null display, -1 is returned and the read is tried again on
	 * the next call.
	 */
	public static int getNaturalOrientation() {
	    if ((_defaultRotation == -1) && (DeviceBridgeActivity.getActivity() != null))
	      {
	        WindowManager windowManager = 
	          (WindowManager)DeviceBridgeActivity.getActivity().getSystemService(Context.WINDOW_SERVICE);
	        Display display = windowManager.getDefaultDisplay();

	        if (display != null) {
	          _defaultRotation = display.getRotation();
	        }
	      }

	    return _defaultRotation;
	}
	
	
	/*****************************************************************************
	*  ConnectionCheck 
	*****************************************************************************/
	public static boolean checkNetworkConnect(){
	    ConnectivityManager cm = (ConnectivityManager)DeviceBridgeActivity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // No active network gives false; otherwise the answer is whether the active network is
	    // connected.
	    if (ni != null) {
	      return cm.getActiveNetworkInfo().isConnected();
	    }
	    return false;
	}
	
	/*****************************************************************************
	*  isExternalMediaMounted
	*****************************************************************************/
	public static boolean isExternalMediaMounted()
	{
		// Only MEDIA_MOUNTED counts, so read-only media gives false, unlike getFreeStorageSize,
		// which also accepts MEDIA_MOUNTED_READ_ONLY.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/*****************************************************************************
	*  check free memory size
	*****************************************************************************/
	public static int getFreeMemorySize(){
		ActivityManager activityManager = (ActivityManager)DeviceBridgeActivity.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes, and two truncating divisions by 1024 give whole MiB, so
		// 1,610,612,736 bytes gives 1536.
		int ret = (int)(memoryInfo.availMem / 1024L / 1024L);
		return ret;
	}
	
	
	/*****************************************************************************
	        * 外部ストレージの空き容量を返す
	        * 
	        * @return 外部ストレージの空き容量(MB単位)
	        */
	       public static int getFreeStorageSize() {
	           String state = Environment.getExternalStorageState();
	           // -1 is returned when the external storage is neither mounted nor mounted
	           // read-only.
	           int ret = -1;
	           // Free bytes become whole MiB by truncating division, the same way
	           // getFreeMemorySize converts memory.
	           if (Environment.MEDIA_MOUNTED.equals(state)
	                   || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	               // SDカードがマウントされている場合は、空き容量を取得して返す
	               ret = (int)(Environment.getExternalStorageDirectory().getFreeSpace() / 1024L / 1024L);
	           }
	           return ret;
	       }
	
	
	/*****************************************************************************
	*  mkdir
	*****************************************************************************/
	public static String mkdir(String targetpath){
		// Returns whatever FileUtil.mkdir returns; getFilesDir and getExternalFilesDir call this
		// to create the per-user directory and ignore the result.
		return FileUtil.mkdir(targetpath);
	}
	
	/*****************************************************************************
	*  native getters
	*****************************************************************************/
	public static native String getDocumentDirectoryPath();
	/**
	 * Declared native like the other getters around it, so the directory and cache file paths come
	 * from the loaded native library each time they are called.
	 */
	public static native String getCachesDirectoryPath();
	public static native String getPreferencePanesDirectoryPath();
	public static native String getTemporaryDirectoryPath();
	public static native String getDownloadCacheDirPath();
	public static native String getDownloadCacheFileNameWithoutExt();
	public static native String getDownloadCacheFileName();
	
	
	/*****************************************************************************
	 *  native setters
	 *****************************************************************************/
	public static native void userDefaultsSetBoolForKey(String key, boolean value);
	/**
	 * Declared native; each setter passes a key and a value of its own type to the native
	 * implementation.
	 */
	public static native void userDefaultsSetIntegerForKey(String key, int value);
	public static native void userDefaultsSetStringForKey(String key, String value);

}
