/*
 * Assembles the form parameters for each server request from entities, cached values and device
 * data, with one static method per request. Each public method creates a new RequestParams, fills
 * it with string values and returns it; makeRequestParamsForRegisterIssue can also hand that
 * object to makeRequestParamsForDevice, which adds device and application details to the same
 * instance. Custom info and a message id are left out entirely when empty rather than sent as
 * blank values.
 */
package jp.renrevex.apphelp.http;

import android.content.Context;
import android.text.TextUtils;

import jp.renrevex.apphelp.Version;
import jp.renrevex.apphelp.database.AHCacheManager;
import jp.renrevex.apphelp.database.IssueEntity;
import jp.renrevex.apphelp.database.MessageEntity;
import jp.renrevex.apphelp.device.AHApplicationData;
import jp.renrevex.apphelp.device.AHAudioData;
import jp.renrevex.apphelp.device.AHBatteryData;
import jp.renrevex.apphelp.device.AHDeviceData;
import jp.renrevex.apphelp.device.AHDeviceDataManager;
import jp.renrevex.apphelp.device.AHNetworkData;
import jp.renrevex.apphelp.device.AHSystemData;
import jp.renrevex.apphelp.http.com_loopj_android_http.RequestParams;
import jp.renrevex.apphelp.logic.AHLog;

/**
 * HTTPリクエストパラメータの作成
 *
 */
public final class AHRequestParamsBuilder {
	
	/**
	 * ---------- HTTPリクエストパラメータのキー ----------
	 */
	
	private static final String PARAM_KEY_APP_KEY = "app_key";
	private static final String PARAM_KEY_PUSH_TOKEN = "push_token";
	private static final String PARAM_KEY_SDK_VER = "sdk_ver";

	private static final String PARAM_KEY_ISSUE_ID = "issue_id";
	private static final String PARAM_KEY_MESSAGE_ID = "message_id";
	private static final String PARAM_KEY_FAQ_ID = "faq_id";


	/**
	 * Same key text as PARAM_KEY_MESSAGE, which is the constant the builders below use.
	 */
	private static final String PARAM_KEY_MESSAGE_BODY = "message";
	
	private static final String PARAM_KEY_APP_USER_NAME = "app_user_name";
	private static final String PARAM_KEY_MESSAGE = "message";
	private static final String PARAM_KEY_FREE_SPACE = "free_space";
	private static final String PARAM_KEY_TOTAL_SPACE = "total_space";
	private static final String PARAM_KEY_BATT_LEVEL = "batt_level";
	private static final String PARAM_KEY_BATT_STATUS = "batt_status";
	private static final String PARAM_KEY_SD_FREE_SPACE = "sd_free_space";
	private static final String PARAM_KEY_SD_TOTAL_SPACE = "sd_total_space";
	private static final String PARAM_KEY_APP_VERSION = "app_version";
	private static final String PARAM_KEY_APP_NAME = "app_name";
	/**
	 * Carries the same Version.getVersion value as sdk_ver, under a different key, in device data.
	 */
	private static final String PARAM_KEY_SDK_VERSION = "sdk_version";
	private static final String PARAM_KEY_NETWORK_TYPE = "network_type";
	private static final String PARAM_KEY_PLATFORM = "platform";
	private static final String PARAM_KEY_CUSTOM_INFO = "custominfo";
	private static final String PARAM_KEY_UUID = "uuid";
	
	
	private static final String PARAM_KEY_ISSUE_TYPE = "type";
	private static final String PARAM_KEY_MODEL = "device_model";
	private static final String PARAM_KEY_OS_VERSION = "os_version";
	private static final String PARAM_KEY_BRAND = "brand";
	private static final String PARAM_KEY_MANUFACTURER = "manufacturer";
	private static final String PARAM_KEY_RINGER_MODE = "ringer_mode";
	private static final String PARAM_KEY_LANGUAGE = "locale";

    /**
     * Key under which makeRequestParamsForRegisterKPI sends the whole serialized KPI array as one
     * value.
     */
    private static final String PARAM_KEY_KPI_INFOS = "kpi_infos";

	/**
	 * インスタンス化を禁止する
	 * 
	 * @throws AssertionError
	 */
	private AHRequestParamsBuilder(){
		throw new AssertionError();
	}
	
	
	/**
	 * インストール登録リクエストのパラメータ作成
	 * 
	 * @param aAppKey [String], AppHelpのアプリキー.
	 * @param aRegistrationId [String], プッシュトークン.
	 * @param aUUID [String], UUID.
	 * @return
	 */
	public static RequestParams makeRequestParamsForInstall(String aAppKey, String aRegistrationId, String aUUID){
		
		RequestParams requestParams = new RequestParams();
		
		requestParams.put(PARAM_KEY_APP_KEY, aAppKey);
		requestParams.put(PARAM_KEY_PUSH_TOKEN, aRegistrationId);
		// The SDK version is added here from Version rather than passed in by the caller.
		requestParams.put(PARAM_KEY_SDK_VER, Version.getVersion());
		requestParams.put(PARAM_KEY_UUID, aUUID);
		
		return requestParams;	
	}
	
	/**
	 * メッセージ送信リクエストのパラメータ作成
	 * 
	 * customInfoが空でなければパラメータに追加する
	 *
	 * @param aMessageEntity [MessageEntity].
	 * @param aCustomInfoJsonString [String].
	 * @return
	 */
	public static RequestParams makeRequestParamsForSendMessage(MessageEntity aMessageEntity, String aCustomInfoJsonString){
		
		// Only issue_id and message are taken from the entity; no other MessageEntity field is
		// sent.
		RequestParams requestParams = new RequestParams();
		
		requestParams.put(PARAM_KEY_ISSUE_ID, aMessageEntity.getIssueId());
		requestParams.put(PARAM_KEY_MESSAGE, aMessageEntity.getMessage());
		
		
		// Null custom info becomes the empty string so that a single check decides whether the
		// custominfo key is sent at all.
		if (aCustomInfoJsonString == null) {
			aCustomInfoJsonString = "";
		}
		
		if (!aCustomInfoJsonString.equals("")) {
			requestParams.put(PARAM_KEY_CUSTOM_INFO,aCustomInfoJsonString);
			AHLog.d("AHRequestParamsBuilder","customInfo\u3092\u30d1\u30e9\u30e1\u30fc\u30bf\u8ffd\u52a0\u3000key=" + PARAM_KEY_CUSTOM_INFO + ": " + aCustomInfoJsonString);
		} else {
			AHLog.d("AHRequestParamsBuilder","customInfo\u306f\u7a7a\u3000\u30d1\u30e9\u30e1\u30fc\u30bf\u8ffd\u52a0\u3057\u307e\u305b\u3093");
		}
		
		return requestParams;	
	}
	
	/**
	 * メッセージ取得リクエストのパラメータ作成
	 * 
	 * message_idがあればパラメータに追加する
	 * 
	 * @param aMessageEntity [MessageEntity].
	 * @return
	 */
	public static RequestParams makeRequestParamsForGetMessages(MessageEntity aMessageEntity){
		
		RequestParams requestParams = new RequestParams();
		
		requestParams.put(PARAM_KEY_ISSUE_ID, aMessageEntity.getIssueId());
		
		// TextUtils.isEmpty is true for both null and "", so without a message id only issue_id is
		// sent.
		if (!TextUtils.isEmpty(aMessageEntity.getMessageId())) {
			requestParams.put(PARAM_KEY_MESSAGE_ID, aMessageEntity.getMessageId());
		}
		
		return requestParams;	
	}
	
	/**
	 * 問い合わせ登録リクエストのパラメータ作成
	 * 
	 * @param aIssueEntity [IssueEntity].
	 * @param aContext [Context].
	 * @param aGetDevice [boolean], デバイス情報を付加する場合はtrue.
	 * @param aCustomInfoJsonString [String]
	 * @return
	 */
	public static RequestParams makeRequestParamsForRegisterIssue(IssueEntity aIssueEntity, Context aContext, boolean aGetDevice, String aCustomInfoJsonString){
		
		RequestParams requestParams = new RequestParams();
		
		final AHCacheManager ahCacheManager = new AHCacheManager(aContext);
		
		// The user name comes from the cache, not from the entity.
		String userName  = ahCacheManager.getUserNameFromCache();
		
		requestParams.put(PARAM_KEY_APP_USER_NAME, userName);
		requestParams.put(PARAM_KEY_MESSAGE, aIssueEntity.getMessage());
		// The int issue type is sent as its decimal string, so 2 becomes "2".
		requestParams.put(PARAM_KEY_ISSUE_TYPE, Integer.toString(aIssueEntity.getIssueType()));
		
		if(aGetDevice){
			// Device fields are added before custominfo; makeRequestParamsForDevice fills and
			// returns the instance it is given, so this reassignment keeps the same object.
			requestParams = makeRequestParamsForDevice(aContext, requestParams);
		}
		
		// Same null-to-empty step as the send-message builder, so custominfo is left out when null
		// or empty.
		if (aCustomInfoJsonString == null) {
			aCustomInfoJsonString = "";
		}
		
		if (!aCustomInfoJsonString.equals("")) {
			requestParams.put(PARAM_KEY_CUSTOM_INFO,aCustomInfoJsonString);
			AHLog.d("AHRequestParamsBuilder","customInfo\u3092\u30d1\u30e9\u30e1\u30fc\u30bf\u8ffd\u52a0\u3000key=" + PARAM_KEY_CUSTOM_INFO + ": " + aCustomInfoJsonString);
		} else {
			AHLog.d("AHRequestParamsBuilder","customInfo\u306f\u7a7a\u3000\u30d1\u30e9\u30e1\u30fc\u30bf\u8ffd\u52a0\u3057\u307e\u305b\u3093");
		}
		
		return requestParams;
	}
	
	/**
	 * FAQカウントアップリクエストのパラメータ作成
	 * 
	 * @param questionID faq_id
	 * @return RequestParams
	 */
	public static RequestParams makeRequestParamsForFAQIncrement(String questionID){
		RequestParams requestParams = new RequestParams();
		
		// The id is passed through as a string under faq_id with no conversion.
		requestParams.put(PARAM_KEY_FAQ_ID, questionID);

		return requestParams;
	}
	
	/**
	 * Takes the JSON array text built by AHKpiManager and sends it unchanged as the single
	 * kpi_infos value.
	 */
	public static RequestParams makeRequestParamsForRegisterKPI(String KPI_JSON){
		
		RequestParams requestParams = new RequestParams();
		
		requestParams.put(PARAM_KEY_KPI_INFOS, KPI_JSON);
		
		return requestParams;
		
	}
	
	/**
	 * デバイス情報をパラメータに付加する
	 * 
	 * @param aContext [Context].
	 * @param aRequestParams [RequestParams].
	 * @return RequestParams
	 */
	private static RequestParams makeRequestParamsForDevice(Context aContext, RequestParams aRequestParams){
		
		// No copy is made: every put below writes into the caller's RequestParams.
		RequestParams requestParams = aRequestParams;
		
		AHDeviceDataManager ahDeviceDataManager = new AHDeviceDataManager(aContext);
		// Device data is gathered once per call through a new AHDeviceDataManager, then read from
		// its application, battery, audio, network and system parts.
		AHDeviceData ahDeviceData = ahDeviceDataManager.getAhDeviceData();
		
		//アプリケーション情報取得
		AHApplicationData ahApplicationData = ahDeviceData.getApplicationData();
		
		//バッテリー情報取得
		AHBatteryData ahBatteryData = ahDeviceData.getBatteryData();
		
		//オーディオ情報取得
		AHAudioData ahAudioData = ahDeviceData.getAudioData();
		
		//ネットワーク情報取得
		AHNetworkData ahNetworkData = ahDeviceData.getNetworkData();
		
		//システム情報取得
		AHSystemData ahSystemData = ahDeviceData.getSystemData();
		
		//Android OS Version
		requestParams.put(PARAM_KEY_OS_VERSION, ahSystemData.getOsVersion());
		
		//Platform(android)
		requestParams.put(PARAM_KEY_PLATFORM, ahSystemData.getPlatform());
		
		//機種名
		requestParams.put(PARAM_KEY_MODEL, ahSystemData.getModel());
		
		//ブランド名
		requestParams.put(PARAM_KEY_BRAND, ahSystemData.getBrand());
		
		//メーカー名
		requestParams.put(PARAM_KEY_MANUFACTURER, ahSystemData.getManufacturer());
		
		//Application version
		requestParams.put(PARAM_KEY_APP_VERSION, ahApplicationData.getApplicationVersionName());
		
		//Application name
		requestParams.put(PARAM_KEY_APP_NAME, ahApplicationData.getApplicationName());
		
		//battery level
		requestParams.put(PARAM_KEY_BATT_LEVEL, String.valueOf(ahBatteryData.getLevel()));
		
		//battery status 
		requestParams.put(PARAM_KEY_BATT_STATUS, String.valueOf(ahBatteryData.getStatus()));

		//ringer mode
		requestParams.put(PARAM_KEY_RINGER_MODE, String.valueOf(ahAudioData.getRingerMode()));

		//free space
		requestParams.put(PARAM_KEY_SD_FREE_SPACE, String.valueOf(ahSystemData.getSdFreeSpace()));
		// Internal free space sits beside the SD card value; both numbers are turned into strings
		// with String.valueOf, like the battery and ringer values above.
		requestParams.put(PARAM_KEY_FREE_SPACE, String.valueOf(ahSystemData.getFreeSpace()));

		//total space
		requestParams.put(PARAM_KEY_SD_TOTAL_SPACE, String.valueOf(ahSystemData.getSdTotalSpace()));
		// Internal total space, the counterpart of sd_total_space set just before, again as a
		// decimal string.
		requestParams.put(PARAM_KEY_TOTAL_SPACE, String.valueOf(ahSystemData.getTotalSpace()));
		
		//SDK version
		requestParams.put(PARAM_KEY_SDK_VERSION, Version.getVersion());
		
		//network type
		requestParams.put(PARAM_KEY_NETWORK_TYPE, ahNetworkData.getNetworkType());
		
		// Returns the object it received, now also holding OS, model, app, battery, ringer,
		// storage, SDK version and network fields.
		return requestParams;
		
	}
	
}
