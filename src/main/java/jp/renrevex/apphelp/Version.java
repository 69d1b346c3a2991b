/*
 * Holds the SDK version string. It also compares the running app's version code with the one
 * cached by AHCacheManager to tell whether the app has been updated. The private constructor
 * throws AssertionError, so the class is used only through its static methods.
 */
package jp.renrevex.apphelp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.logic.AHLog;

/**
 * 【クラスの説明】
 * SDKのバージョン情報などを保持する。
 */
public final class Version {

	/**
	 * SDKのバージョン。
	 * <strong>※本プログラムのセントラルとなる部分を変更した場合はインクリメントしてください。</strong>
	 */
	private static final String SDK_VERSION = "1.4.1";

	/**
	 * ログ用の定数
	 */
    private static final String LOG_TAG = "Version";

    /**
     * コンストラクタ！
     */
	private Version() {
		// インスタンスを生成させない
		throw new AssertionError();
	}

	/**
	 * SDKのバージョンを取得する。
	 * @return SDKのバージョンの値
	 */
	public static String getVersion() {
		return SDK_VERSION;
	}


	 /**
  	 * アプリのバージョンが切り替わった時のみtrueを返す
  	 * @param aContext 呼出元Activityのコンテキスト
  	 * @return アプリのバージョンが変わった時はtrue
  	 */
  	public static boolean hasBeenUpdatedAppVersion(Context aContext) {

	  	// Only a strictly larger current code counts as updated. Example: cached 3 and current 4
	  	// give true, while 4 and 4, or 5 and 4, give false.
	  	boolean hasBeenUpdatedAppVersion = false;

  		// This method only reads the cached code; it never writes the current code back.
  		AHCacheManager ahCacheManager = new AHCacheManager(aContext);
  		// キャッシュからアプリのバージョンコードを取得
  		int cashedVersionCode = ahCacheManager.getAppVersionCodeFromCache();

  		// 現在のアプリのバージョンコード取得
  		int currentVersionCode = getCurrentVersionCode(aContext);

  		// ログ
  		AHLog.d(LOG_TAG, "mCurrentVersionCode　" + currentVersionCode);
  		AHLog.d(LOG_TAG, "cashedVersionCode　" + cashedVersionCode);

  		if(currentVersionCode > cashedVersionCode) {
  			hasBeenUpdatedAppVersion = true;
  			AHLog.d(LOG_TAG, "アプリ　バージョンアップしています");
  		} else {
  			hasBeenUpdatedAppVersion = false;
  			AHLog.d(LOG_TAG, "アプリ　バージョン変更なし");
  		}

  		return hasBeenUpdatedAppVersion;
  	}

  	/**
  	 * アプリのバージョンコードを取得します
  	 * @param aContext 呼出元Activityのコンテキスト
  	 * @return アプリのバージョンコード
  	 */
  	public static int getCurrentVersionCode(Context aContext) {
  		// Stays 0 if the package info lookup throws, and 0 is what the method returns then.
  		int currentVersionCode = 0;
  		PackageInfo info;
  		PackageManager manager = aContext.getPackageManager();
  		try {
  			// アプリパッケージの情報を取得
  			info = manager.getPackageInfo( aContext.getPackageName(), PackageManager.GET_ACTIVITIES);
  			// 現在のバージョンコードを取得
  			currentVersionCode = info.versionCode;
  		} catch(Exception e) {
  			AHLog.d(LOG_TAG, "アプリ　バージョンコード取得に失敗");
  			 e.printStackTrace();
  		}
  		return currentVersionCode;
  	}

}
