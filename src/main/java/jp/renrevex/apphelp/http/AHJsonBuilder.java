/*
 * Builds a JSON object string whose members follow the iteration order of a LinkedHashMap, which a
 * JSONObject alone would not keep. Each entry is put into a scratch JSONObject holding exactly one
 * member so the library escapes it, and the escaped key and value are then cut back out of that
 * object's text and appended to a StringBuilder.
 */
package jp.renrevex.apphelp.http;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.renrevex.apphelp.logic.AHLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AHJsonBuilder {
	
	//log表示用のTagの定義
	private static final String LOG_TAG = "AHJsonBuilder";
	
	//JSONデータのキーの位置と値の位置定数定義
	private static int AH_JSON_KEY_NUMBER = 1;
	private static int AH_JSON_VALUE_NUMBER = 2;
	
	/**
	 * AHJsonBuilderコンストラクタ
	 * 
	 * コンストラクタコールを禁止する
	 * @throws AssertionError
	 */
	private AHJsonBuilder(){
		throw new AssertionError();
	}
	
	/**
	 * 順番の維持されたJsonのストリングを返す
	 * @param keyValueMap
	 * @return
	 */
	public static String getKeepOrderString(LinkedHashMap<String, String> keyValueMap){
		// Returned as is when the map is null or any entry fails to serialize, so callers get a
		// fixed one-member object rather than null.
		String jsonString = "{\"\":\"\"}";
		
		//パラメータ有無による分岐
		if(keyValueMap != null ){
		
		
			//JSONオブジェクトの作成
			JSONObject obj = new JSONObject();
			StringBuilder jsonSB = new StringBuilder();
			
			//パラメータ数分処理を繰り返す
			jsonSB.append("{");
			for( Map.Entry<String, String> entry : keyValueMap.entrySet() ){
				String key = entry.getKey();
				String value = entry.getValue();
				try {
					obj.put(key, value);
					// Both extractions rely on obj holding only this one member; the remove after
					// the try empties it again before the next entry.
					String escapeKeyString = getEscapeKeyFromJson(obj);
					String escapeValueString =  getEscapeValueFromJson(obj);
					
					//キーと値をStringBuilderに順番に設定
					jsonSB.append("\"");
					jsonSB.append(escapeKeyString);
					jsonSB.append("\":");
					jsonSB.append("\"");
					jsonSB.append(escapeValueString);
					jsonSB.append("\",");
				} catch (JSONException e) {
					AHLog.d(LOG_TAG,"setCustomInfo JSONオブジェクトの作成に失敗しました");
					e.printStackTrace();
					return jsonString;
				}
				
				//JSONオブジェクトのクリア
				obj.remove(key);
			}
			
			//末尾のカンマ削除
			if (!keyValueMap.isEmpty()) {
				// Drops the comma after the last pair; an empty map skips this and yields {}.
				jsonSB.deleteCharAt(jsonSB.length() -1);
			}
			jsonSB.append("}");
			jsonString = jsonSB.toString();
		}
		
		return jsonString;
	}
	
	/**
	 * JSONオブジェクトからキーのみ抽出
	 * 
	 * JSONエスケープ済みのキーを返す
	 * @param aObj
	 * @return
	 */
	public static String getEscapeKeyFromJson(JSONObject aObj){
		return getEscapeString(aObj,AH_JSON_KEY_NUMBER);
	}
	
	/**
	 * JSONオブジェクトから値のみ抽出
	 * 
	 * JSONエスケープ済みの値を返す
	 * @param aObj
	 * @return
	 */
	public static String getEscapeValueFromJson(JSONObject aObj){
		return getEscapeString(aObj,AH_JSON_VALUE_NUMBER);
	}
	
	/**
	 * JSONオブジェクトからキーまたは値を抽出
	 * 
	 * キーを取得するか値を取得するかで条件分岐
	 * @param aObj 要素が1つのJSONオブジェクト
	 * @param keyOrValue キーか値かを指定 KEY:1 VALUE:2
	 * @return 引数で指定されたキーか値のストリング
	 * 
	 * JSONエスケープ済みの文字列を返す
	 *
	 */
	private static String getEscapeString(JSONObject aObj, int keyOrValue){
		String beforJson = "";
		String afterJson = "";
		// A null object, or one without exactly one member, yields the empty string.
		if(aObj != null){
			
			//オブジェクト数で分岐
			if(aObj.length() == 1){
				beforJson = aObj.toString();
				
				if( keyOrValue == AH_JSON_KEY_NUMBER ){
					// For {"a":"b"} the separator ":" starts at index 3, so the key is
					// substring(2, 3) = a and the value is substring(6, 7) = b, ending before the
					// closing quote and brace.
					afterJson = beforJson.substring(2, beforJson.indexOf("\":\""));
				} else {
					afterJson = beforJson.substring(beforJson.indexOf("\":\"")+3,beforJson.length()-2);
				}
			}
		}
		return afterJson;
	}
}
