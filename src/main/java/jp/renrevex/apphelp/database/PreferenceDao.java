/*
 * Keeps a flat set of app settings and client state as key-value pairs in one private
 * SharedPreferences file named by SHARED_PREFERENCE_NAME. Each value has a find method and an
 * insertOrReplace method. The find method reads its key with a fixed default. The insertOrReplace
 * method writes only that key and commits it at once. Both methods of a pair share one key
 * constant, so changing a key string leaves values already stored under the old string unreadable.
 * Nothing here checks or parses the stored values.
 */
package jp.renrevex.apphelp.database;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceDao {

    //region 定数宣言
    private static final String SHARED_PREFERENCE_NAME = "dihelp";

    /**
     * These strings are the names used inside the preference file. Each must stay distinct, since
     * two constants with the same string would overwrite each other's values.
     */
    private static final String KEY_USER_NAME = "username";
    private static final String KEY_REGISTER_ISSUE_ACTIVITY_EDIT_TEXT =
            "issueedittext";
    private static final String KEY_REGISTER_ISSUE_ACTIVITY_EDIT_NAME =
            "issueeditname";
    private static final String KEY_DEVICE_TOKEN = "devicetoken";
    private static final String KEY_INSTALLED = "installed";
    private static final String KEY_UUID = "uuid";

    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_SENDER_ID = "senderid";
    private static final String KEY_SENT_REGISTRATION_ID =
            "sentregistrationid";
    private static final String KEY_MESSAGE_UNREAD = "messageunread";

    private static final String KEY_CUSTOM_INFO_TEXT = "custominfo";
    private static final String KEY_HOLD_FAQ_FLAG = "holdfaq";
    private static final String KEY_KPI_INFOS = "kpiinfos";
    private static final String KEY_VERSION_CODE = "appversioncode";
    //endregion

    private Context mContext;
    /**
     * Opened once in the constructor; every read and write below goes through this handle.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * The file is opened here straight away, so the context must be non-null. The platform hands
     * back the same SharedPreferences instance for the same name within a process, so separate DAO
     * objects see each other's writes.
     */
    public PreferenceDao(Context aContext){
        mContext = aContext;
        mSharedPreferences = mContext.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when no name has been stored, so callers cannot tell an unset name
     * from a stored empty one.
     */
    public String findUserName(){
        return mSharedPreferences.getString(KEY_USER_NAME, "");
    }
    /**
     * Each write builds its own editor holding one change and commits it synchronously. The result
     * is true only if the value reached storage. Storing null removes the key, after which the
     * matching find returns its default again.
     */
    public boolean insertOrReplaceUserName(String aUserName){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_USER_NAME, aUserName);
        return editor.commit();
    }
    /**
     * Reads false both before anything is stored and after false is stored; the two cases look the
     * same to callers.
     */
    public boolean findInstalled(){
        return mSharedPreferences.getBoolean(KEY_INSTALLED, false);
    }
    public boolean insertOrReplaceInstalled(boolean aBoolean){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_INSTALLED, aBoolean);
        return editor.commit();
    }
    public String findDeviceToken(){
        return mSharedPreferences.getString(KEY_DEVICE_TOKEN, "");
    }
    public boolean insertOrReplaceDeviceToken(String aDeviceToken){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_DEVICE_TOKEN, aDeviceToken);
        return editor.commit();
    }
    public String findUUID(){
        return mSharedPreferences.getString(KEY_UUID, "");
    }
    public boolean insertOrReplaceUUID(String aUUID){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_UUID, aUUID);
        return editor.commit();
    }

    public String findAppKey(){
        return mSharedPreferences.getString(KEY_APP_KEY, "");
    }
    public boolean insertOrReplaceAppKey(String aAppKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_APP_KEY, aAppKey);
        return editor.commit();
    }
    public String findSenderId(){
        return mSharedPreferences.getString(KEY_SENDER_ID, "");
    }
    public boolean insertOrReplaceSenderId(String aSenderId){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_SENDER_ID, aSenderId);
        return editor.commit();
    }
    public boolean findSentRegistrationId(){
        return mSharedPreferences.getBoolean(KEY_SENT_REGISTRATION_ID, false);
    }
    public boolean insertOrReplaceSentRegistrationId(boolean aBoolean){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_SENT_REGISTRATION_ID, aBoolean);
        return editor.commit();
    }

    public String findRegisterIssueActivityEditText(){
        return mSharedPreferences.getString(KEY_REGISTER_ISSUE_ACTIVITY_EDIT_TEXT, "");
    }
    public boolean insertOrReplaceRegisterIssueActivityEditText(String aText){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_REGISTER_ISSUE_ACTIVITY_EDIT_TEXT, aText);
        return editor.commit();
    }
    public String findRegisterIssueActivityEditName(){
        return mSharedPreferences.getString(KEY_REGISTER_ISSUE_ACTIVITY_EDIT_NAME, "");
    }
    public boolean insertOrReplaceRegisterIssueActivityEditName(String aText){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_REGISTER_ISSUE_ACTIVITY_EDIT_NAME, aText);
        return editor.commit();
    }

    /**
     * Returns the text exactly as stored, or an empty string if absent; any JSON parsing is left
     * to the caller.
     */
    public String findCustomInfo(){
        return mSharedPreferences.getString(KEY_CUSTOM_INFO_TEXT, "");
    }
    public boolean insertOrReplaceCustomInfo(String aJSONtext){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_CUSTOM_INFO_TEXT, aJSONtext);
        return editor.commit();
    }

    /**
     * Backed by KEY_HOLD_FAQ_FLAG; false when never written.
     */
    public boolean findAnyFaq(){
        return mSharedPreferences.getBoolean(KEY_HOLD_FAQ_FLAG, false);
    }
    public boolean insertOrReplaceAnyFaq(boolean aBoolean){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_HOLD_FAQ_FLAG, aBoolean);
        return editor.commit();
    }
    /**
     * Returns the stored text under KEY_KPI_INFOS, or an empty string when nothing is saved; no
     * array structure is checked here.
     */
    public String findFailedKPI(){
        return mSharedPreferences.getString(KEY_KPI_INFOS, "");
    }
    public boolean insertOrReplaceFailedKPI(String aJSONArraytext){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_KPI_INFOS, aJSONArraytext);
        return editor.commit();
    }

    /**
     * Returns 0 when no version code has been stored, as on a fresh install.
     */
    public int findAppVersionCode(){
        return mSharedPreferences.getInt(KEY_VERSION_CODE, 0);
    }
    public boolean findMessageUnread(){
        return mSharedPreferences.getBoolean(KEY_MESSAGE_UNREAD, false);
    }
    public boolean insertOrReplaceMessageUnread(boolean aBoolean){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_MESSAGE_UNREAD, aBoolean);
        return editor.commit();
    }
    /**
     * Stored with putInt, so the key must also be read as an int, as findAppVersionCode does.
     * Reading it as another type throws a ClassCastException.
     */
    public boolean insertOrReplaceAppVersionCode(int versionCode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_VERSION_CODE, versionCode);
        return editor.commit();
    }

}
