/*
 * Keeps a local cache of messages, FAQ items, issues, per-FAQ read and like flags, and single
 * settings values, and lets callers read and write each of them. Table data goes through DAOs
 * built on a database obtained from AHDatabaseHelper.getInstance, while settings values go through
 * a new PreferenceDao on each call. Every database method opens the database first; if that throws
 * SQLiteException, it logs and returns an empty list, -1, false or nothing, so callers never see
 * that exception. Batch writes run inside one transaction, so a list is stored all or nothing.
 */
package jp.renrevex.apphelp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import jp.renrevex.apphelp.logic.AHLog;

public class AHCacheManager {

	private static final String LOG_TAG = "AHCacheManager";
	/**
	 * The only state the class holds; every call reaches storage through this context, so separate
	 * instances read and write the same data.
	 */
	private Context mContext;
	
	public AHCacheManager(Context aContext) {
		mContext = aContext;
	}
	
	// ---------------------------------------
	// Table:message のキャッシュ操作 (MessageDao)
	// ---------------------------------------

	public List<MessageEntity> getMessagesFromCache(String aIssueId) {
		// Created up front so an open failure still returns an empty, non-null list that callers
		// can iterate.
		List<MessageEntity> entityList = new ArrayList<MessageEntity>();		
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "メッセージキャッシュ取得時にデータベースオープンエラー");
			return entityList;
		}
		
		MessageDao messageDao = new MessageDao(sDatabase);
		// Replaces the empty list with the DAO result; this method does not close the database.
		entityList = messageDao.findByIssueId(aIssueId);
		return entityList;
	}
	
	public void saveMessagesToCache(List<MessageEntity> aMessageEntityList) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "メッセージキャッシュ保存時にデータベースオープンエラー");
			return;
		}
		
		MessageDao messageDao = new MessageDao(sDatabase);
		
		// If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// the rows already written in this batch, then the exception propagates.
		sDatabase.beginTransaction();
		try {
			// The size is read once; a null list throws here, inside the try, so the transaction
			// is still ended without being marked successful.
			for(int i = 0, size = aMessageEntityList.size(); i < size; i++) {
				messageDao.insertOrReplace(aMessageEntityList.get(i));
			}
			sDatabase.setTransactionSuccessful();
		} finally {
			sDatabase.endTransaction();
		}
	}

	/**
	 * Returns -1 when the database cannot be opened, and otherwise passes through whatever
	 * insertOrReplace returns, with no transaction around the single write.
	 */
	public long saveMessageToCache(MessageEntity aMessageEntity) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "メッセージキャッシュ保存時にデータベースオープンエラー");
			return -1;
		}
		
		MessageDao messageDao = new MessageDao(sDatabase);
		return messageDao.insertOrReplace(aMessageEntity);
	}
	
	// ---------------------------------------
	// Table:faqitem のキャッシュ操作 (FaqItemDao)
	// ---------------------------------------
	
	public List<FaqItemEntity> getFaqItemFromCache() {
		// Same empty-list fallback as the message read, here for the whole FAQ item table with no
		// filter.
		List<FaqItemEntity> faqItemList = new ArrayList<FaqItemEntity>();		
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQアイテム取得時にデータベースオープンエラー");
			return faqItemList;
		}
		
		FaqItemDao faqitemDao = new FaqItemDao(sDatabase);
		faqItemList = faqitemDao.findAll();
		return faqItemList;
	}
	
	public void saveFaqItemToCache(List<FaqItemEntity> faqItemEntityList) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQアイテムリスト問合せキャッシュ保存時にデータベースオープンエラー");
			return;
		}
		
		FaqItemDao faqitemDao = new FaqItemDao(sDatabase);
		
		// Each item is an insert-or-replace, so items absent from the list stay in the table;
		// deleteAllFaqsFromCache must run first to replace the whole set.
		sDatabase.beginTransaction();
		try {
			for(int i = 0, size = faqItemEntityList.size(); i < size; i++) {
				faqitemDao.insertOrReplace(faqItemEntityList.get(i));
			}
			sDatabase.setTransactionSuccessful();
		} finally {
			sDatabase.endTransaction();
		}
		
		// Closed only after endTransaction, because the transaction must finish on an open
		// connection.
		sDatabase.close();
	}
	
	public void deleteAllFaqsFromCache() {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQアイテム全削除時にデータベースオープンエラー");
			return;
		}
		
		FaqItemDao faqitemDao = new FaqItemDao(sDatabase);
		
		// The single delete is wrapped in a transaction so it either commits fully or is rolled
		// back if deleteAllFaq throws.
		sDatabase.beginTransaction();
		try {
			faqitemDao.deleteAllFaq();
			sDatabase.setTransactionSuccessful();
		} finally {
			sDatabase.endTransaction();
		}
		
		sDatabase.close();
	}

	// ---------------------------------------
	// Table:issue のキャッシュ操作 (IssueDao)
	// ---------------------------------------
	
	public List<IssueEntity> getIssuesFromCache() {
		List<IssueEntity> entityList = new ArrayList<IssueEntity>();		
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "問合せキャッシュ取得時にデータベースオープンエラー");
			return entityList;
		}
		
		IssueDao issueDao = new IssueDao(sDatabase);
		entityList = issueDao.findAll();
		
		// Closed after the DAO has returned its list.
		sDatabase.close();
		return entityList;
	}
	
	public void saveIssuesToCache(List<IssueEntity> aIssueEntityList) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "複数の問合せキャッシュ保存時にデータベースオープンエラー");
			return;
		}
		
		IssueDao issueDao = new IssueDao(sDatabase);
		
		sDatabase.beginTransaction();
		try {
			// Same all-or-nothing batch as the message and FAQ saves; entries already cached but
			// absent from the list are left in place.
			for(int i = 0, size = aIssueEntityList.size(); i < size; i++) {
				issueDao.insertOrReplace(aIssueEntityList.get(i));
			}
			sDatabase.setTransactionSuccessful();
		} finally {
			sDatabase.endTransaction();
		}
		
		sDatabase.close();
	}
	
	public long saveIssueToCache(IssueEntity aIssueEntity) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "問合せキャッシュ保存時にデータベースオープンエラー");
			return -1;
		}
		
		IssueDao issueDao = new IssueDao(sDatabase);
		// The result is held in a local so the database can be closed before it is returned; -1
		// again marks an open failure.
		long result = issueDao.insertOrReplace(aIssueEntity);
		
		sDatabase.close();
		return result;
	}

	// ---------------------------------------
	// Table:preference のキャッシュ操作 (PreferenceDao)
	// ---------------------------------------

	// ユーザー名

	public String getUserNameFromCache() {
		// Settings accessors do not touch the SQLite database here; each builds a throwaway
		// PreferenceDao from the context and returns its value unchanged.
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findUserName();
	}
	
	public boolean saveUserNameToCache(String aUserName) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceUserName(aUserName);
	}
	
	// インストール済みフラグ
	public boolean getInstalledFromCache() {
		// The installed flag is one of the three values that clearGcmSettings resets.
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findInstalled();
	}
	
	public boolean saveInstalledToCache(boolean aBoolean) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceInstalled(aBoolean);
	}
	
	// DeviceToken
	
	public String getDeviceTokenFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findDeviceToken();
	}
	
	public boolean saveDeviceTokenToCache(String aDeviceToken) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceDeviceToken(aDeviceToken);
	}
	
	// UUID
	
	public String getUUIDFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findUUID();
	}
	
	public boolean saveUUIDToCache(String aUUID) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceUUID(aUUID);
	}
	
	// SenderId

	public String getSenderIdFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findSenderId();
	}
	
	public boolean saveSenderIdToCache(String aSenderId) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceSenderId(aSenderId);
	}
	
	// SentRegistrationId
	
	public boolean getSentRegistrationIdFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findSentRegistrationId();
	}
	
	public boolean saveSentRegistrationIdToCache(boolean aSentRegistrationId) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceSentRegistrationId(aSentRegistrationId);
	}
	
	// ユーザーが記述中のMessageの復元用文字列キャッシュ
	
	public String getRegisterIssueActivityEditTextFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findRegisterIssueActivityEditText();
	}
	
	public boolean saveRegisterIssueActivityEditTextToCache(String aText) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceRegisterIssueActivityEditText(aText);
	}
	
	public String getRegisterIssueActivityEditNameFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findRegisterIssueActivityEditName();
	}
	
	public boolean saveRegisterIssueActivityEditNameToCache(String aText) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceRegisterIssueActivityEditName(aText);
	}
	
	// ヘルプユーザーの情報キャッシュ
	
	public String getCustomInfoFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findCustomInfo();
	}
	
	public boolean saveCustomInfoToCache(String aJSONtext) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceCustomInfo(aJSONtext);
	}
	
	// FAQ参照済みフラグ

	public boolean isFaqRefed(int faqId) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		
		try {
			sDatabase = databaseHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQ参照済み　取得時にデータベースオープンエラー");
			return false;
		}
		
		// Defaults to false so that a missing database connection reports the FAQ as not read.
		boolean isRefed = false;
		if (sDatabase != null) {
			FaqLocalDao faqLocalDao = new FaqLocalDao(sDatabase);
			isRefed = faqLocalDao.isReferenced(faqId);
		}
		
		// Closes the connection after the lookup; the result is already held in a local.
		sDatabase.close();
		return isRefed;
	}
	
	/**
	 * Despite the name, no counter is read or added to; an open failure is logged but not
	 * returned, so execution continues with a null database and the null check below skips the
	 * write.
	 */
	public void requestIncrementRefCount(int faqId) {
		SQLiteDatabase sDatabase = null;
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQ参照数インクリメント時にデータベースオープンエラー");
		}
		
		// A null database here means the open failed in the catch above.
		if (sDatabase != null) {
			FaqLocalDao faqLocalDao = new FaqLocalDao(sDatabase);
			
			FaqLocalEntity faqLocalEntity = new FaqLocalEntity();
			faqLocalEntity.setFaqId(faqId);
			// The row is written with referenced 1, rather than by adding to a stored count, and
			// keeps the liked flag it already has.
			faqLocalEntity.setReferenced(FaqLocalEntity.FAQ_REFERENCED);
			// The liked flag is read before the transaction begins, on the same connection that
			// the write then uses.
			faqLocalEntity.setLiked(faqLocalDao.isLiked(faqId) ? FaqLocalEntity.FAQ_LIKED : FaqLocalEntity.FAQ_NOT_LIKE);
			
			// The transaction covers only the single upsert; close follows endTransaction so the
			// write finishes first.
			sDatabase.beginTransaction();
			try {
				faqLocalDao.insertOrReplace(faqLocalEntity);
				sDatabase.setTransactionSuccessful();
			} finally {
				sDatabase.endTransaction();
			}
			sDatabase.close();
		}
	}
	
	public boolean isFaqLiked(int faqId) {
		SQLiteDatabase sDatabase = null;
		
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		try {
			sDatabase = databaseHelper.getReadableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQイイネ済み　取得時にデータベースオープンエラー");
			return false;
		}
		
		boolean isLiked = false;
		if (sDatabase != null) {
			FaqLocalDao faqLocalDao = new FaqLocalDao(sDatabase);
			isLiked = faqLocalDao.isLiked(faqId);
		}
		
		sDatabase.close();
		return isLiked;
	}
	
	/**
	 * Writes the whole row with both flags set, so liking a FAQ also marks it as read; no stored
	 * count is read or increased.
	 */
	public void requestIncrementLikeCount(int faqId) {
		SQLiteDatabase sDatabase = null;
		AHDatabaseHelper databaseHelper = AHDatabaseHelper.getInstance(mContext);
		
		try {
			sDatabase = databaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			AHLog.d(LOG_TAG, "FAQイイネ数インクリメント時にデータベースオープンエラー");
		}
		
		// As in the read-flag method, an open failure leaves the database null and the write is
		// skipped without any result for the caller.
		if (sDatabase != null) {
			FaqLocalEntity faqLocalEntity = new FaqLocalEntity();
			faqLocalEntity.setFaqId(faqId);
			// For example, liking FAQ 7 that was never opened leaves a row for 7 with both
			// referenced and liked set after this upsert.
			faqLocalEntity.setReferenced(FaqLocalEntity.FAQ_REFERENCED);
			faqLocalEntity.setLiked(FaqLocalEntity.FAQ_LIKED);
			
			FaqLocalDao faqLocalDao = new FaqLocalDao(sDatabase);
			
			sDatabase.beginTransaction();
			try {
				faqLocalDao.insertOrReplace(faqLocalEntity);
				sDatabase.setTransactionSuccessful();
			} finally {
				sDatabase.endTransaction();
			}
			sDatabase.close();
		}
	}
	
	/**
	 * Reads a single boolean through PreferenceDao; nothing is queried over the network here.
	 */
	public boolean isAnyFaqOnTheWeb() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findAnyFaq();
	}
	
	public boolean saveAnyFaqOnTheWeb(boolean aBoolean) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceAnyFaq(aBoolean);
	}

	/**
	 * Stored and returned as a raw string; no parsing happens in this class.
	 */
	public String getFailedKPIFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findFailedKPI();
	}
	
	public boolean saveFailedKPIToCache(String aJSONtext) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceFailedKPI(aJSONtext);
	}
	
	/**
	 * Reads the stored number without comparing it to anything; any comparison with the running
	 * app is left to the caller.
	 */
	public int getAppVersionCodeFromCache() {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.findAppVersionCode();
	}
	
	public boolean saveAppVersionCodeToCache(int versionCode) {
		PreferenceDao preferenceDao = new PreferenceDao(mContext);
		return preferenceDao.insertOrReplaceAppVersionCode(versionCode);
	}
	
	// ---------------------------------------
	// GCM関連
	// ---------------------------------------
	
	/**
	 * @return キャッシュ上のGCM設定のクリアがすべて成功した場合true
	 */
	public boolean clearGcmSettings() {
		// All three saves run before the results are combined, so a failure in one does not stop
		// the others from running.
		boolean exe1 = saveInstalledToCache(false);
		// Stores an empty string rather than null as the device token.
		boolean exe2 = saveDeviceTokenToCache("");
		boolean exe3 = saveSentRegistrationIdToCache(false);
		
		boolean result = false;
		// Reports true only if all three writes report success; for example, true, false and true
		// gives false, even though the first and third values were cleared.
		if ( exe1 && exe2 && exe3 ) {
			AHLog.d(LOG_TAG, "RegID Clear");
			result = true;
		}
		
		return result;
	}
	
}
