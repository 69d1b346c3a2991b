/*
 * Loads SDK settings once from applihelp.properties, found relative to this class's package on the
 * classpath. If that resource is not found, it falls back to /assets/applihelp.properties. The
 * single instance is created lazily by a synchronized getInstance. The static getters read through
 * it and return a built-in default URL when the key is absent or no file loaded.
 */
package jp.renrevex.apphelp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.renrevex.apphelp.logic.AHLog;

public final class AppHelpProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final String LOG_TAG = "AppHelpProperties";

	/**
	 *　アプリヘルプの各種設定パラメータを保持するプロパティファイルのパス。
	 */
	private static final String PROPERTY_FILE_PATH = "applihelp.properties";

	//Unity案件対応。先述したファイルが読み込めない場合に、こちらのパスを参照する
	private static final String UNITY_PROPERTY_FILE_PATH = "/assets/applihelp.properties";

	/**
	 * 唯一のインスタンス
	 */
	private static AppHelpProperties sSingleton = null;

	/**
	 * コンストラクタ。
	 */
	private AppHelpProperties() {
		super();
		InputStream is = this.getClass().getResourceAsStream(PROPERTY_FILE_PATH);
		try {
			// Properties.load(null) throws NullPointerException; that is how a missing resource is
			// detected and the fallback path is chosen.
			this.load(is);
		} catch (IOException e) {
			AHLog.d(LOG_TAG, "アプリヘルプのプロパティファイル読込みに失敗.I/O例外発生." + e.toString());
		} catch (NullPointerException e) {
			AHLog.d(LOG_TAG, "アプリヘルプのプロパティファイル読込みに失敗.ファイルが見つかりません." + e.toString());
			is = this.getClass().getResourceAsStream(UNITY_PROPERTY_FILE_PATH);
			try {
				this.load(is);
			} catch (IOException e1) {
				AHLog.e(LOG_TAG, "アプリヘルプforUnityのプロパティファイル読込みに失敗.I/O例外発生." + e.toString());
			} catch (NullPointerException e2) {
				AHLog.e(LOG_TAG, "アプリヘルプforUnityのプロパティファイル読込みに失敗.ファイルが見つかりません." + e.toString());
			}
		}
		// Closes whichever stream was opened last: the first one, or the fallback one if the first
		// was null.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				AHLog.d(LOG_TAG, "アプリヘルプのプロパティファイルを閉じられません." + e.toString());
			}
		}
	}

	/**
	 * インスタンスを返す。
	 * @return applihelp.propertiesファイルの値を持ったインスタンス
	 */
	public synchronized static AppHelpProperties getInstance() {
		// getInstance is synchronized, so concurrent first calls still build a single instance.
		if(sSingleton == null) {
			sSingleton = new AppHelpProperties();
		}
		return sSingleton;
	}

	/*
	######### ▼▼▼以下ゲッター▼▼▼ #########
	 */

	/**
	 * APIのベースURLを取得する（for HTTP）
	 * @return APIのベースURL
	 */
	public static String getApiBaseUrlHttp() {
		return getInstance().getProperty(KEY_API_BASE_URL_HTTP, "https://apphelp.example/rest/sdk");
	}

	/**
	 * プロパティファイルに書かれているAPIのキーを定義する
	 */
	private static final String KEY_API_BASE_URL_HTTP = "api_http_base_url";

	/**
	 * APIのベースURLを取得する（for HTTPS）
	 * @return APIのベースURL
	 */
	public static String getApiBaseUrlHttps() {
		// Uses the same default URL as the HTTP getter.
		return getInstance().getProperty(KEY_API_BASE_URL_HTTPS, "https://apphelp.example/rest/sdk");
	}

	/**
	 * プロパティファイルに書かれているAPIのキーを定義する
	 */
	private static final String KEY_API_BASE_URL_HTTPS = "api_https_base_url";

}
