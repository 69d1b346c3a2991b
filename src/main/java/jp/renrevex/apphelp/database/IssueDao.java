/*
 * Maps the issue table to IssueEntity objects over a SQLiteDatabase supplied by the caller.
 * findAll reads every issue in rowid order, and insertOrReplace upserts one issue by its unique
 * issue_id. Only the six columns listed here move between entity and table; the entity's type and
 * category id are never written or read.
 */
package jp.renrevex.apphelp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * issueテーブル参照操作クラス
 */
class IssueDao {
    private SQLiteDatabase mSqLiteDatabase;

    private static final String TABLE_NAME = "issue";                                   // テーブル名

    private static final String COLUMN_ROWID = "rowid";                                 // 行ID（PrimaryKey）
    private static final String COLUMN_ISSUE_ID = "issue_id";                           // IssueId
    private static final String COLUMN_STATUS = "status";                               // ステータス
    private static final String COLUMN_MESSAGE = "message";                             // メッセージ
    private static final String COLUMN_MESSAGE_UNREAD_COUNT = "message_unread_count";   // 未読メッセージ数
    private static final String COLUMN_LAST_MESSAGE_SENT_DATETIME_TEXT = "last_message_sent_datetime_text"; // ラストメッセージ日時(表示用)

    /**
     * Positions within COLUMNS, which findAll uses to read the cursor. Keep the indexes and
     * COLUMNS in the same order.
     */
    private static final int COLUMN_ROWID_INDEX = 0;
    private static final int COLUMN_ISSUE_ID_INDEX = 1;
    private static final int COLUMN_STATUS_INDEX = 2;
    private static final int COLUMN_MESSAGE_INDEX = 3;
    private static final int COLUMN_MESSAGE_UNREAD_COUNT_INDEX = 4;
    private static final int COLUMN_LAST_MESSAGE_SENT_DATETIME_TEXT_INDEX = 5;

    private static final String[] COLUMNS = new String[] {
            COLUMN_ROWID,
            COLUMN_ISSUE_ID,
            COLUMN_STATUS,
            COLUMN_MESSAGE,
            COLUMN_MESSAGE_UNREAD_COUNT,
            COLUMN_LAST_MESSAGE_SENT_DATETIME_TEXT
    };

    public IssueDao(SQLiteDatabase aSqLiteDatabase) {
        mSqLiteDatabase = aSqLiteDatabase;
    }

    public List<IssueEntity> findAll() {

        List<IssueEntity> entityList = new ArrayList<IssueEntity>();
        // Ordered by rowid. Because rowid is autoincrement and a replace inserts a fresh row, an
        // issue written again through insertOrReplace moves to the end of the list.
        Cursor cursor = mSqLiteDatabase.query(TABLE_NAME,
                COLUMNS,
                null,
                null, null, null,
                COLUMN_ROWID
        );

        while (cursor.moveToNext()) {
            IssueEntity issueEntity = new IssueEntity();
            issueEntity.setRowId(cursor.getInt(COLUMN_ROWID_INDEX));
            issueEntity.setIssueId(cursor.getString(COLUMN_ISSUE_ID_INDEX));
            issueEntity.setStatus(cursor.getInt(COLUMN_STATUS_INDEX));
            issueEntity.setMessage(cursor.getString(COLUMN_MESSAGE_INDEX));
            issueEntity.setUnreadMessageCount(cursor.getInt(COLUMN_MESSAGE_UNREAD_COUNT_INDEX));
            issueEntity.setLastMessageSentDatetimeText(cursor.getString(COLUMN_LAST_MESSAGE_SENT_DATETIME_TEXT_INDEX));
            entityList.add(issueEntity);
        }

        cursor.close();

        return entityList;
    }

    public long insertOrReplace(IssueEntity aIssueEntity) {
        ContentValues values = new ContentValues();
        // rowid is not put, so SQLite assigns one. Since issue_id is unique, when a row with the
        // same issue_id exists, replace deletes it and inserts a new row with a new rowid. All
        // five written columns are not null, so a null message or a null last message date text
        // makes the write fail and the method return -1.
        values.put(COLUMN_ISSUE_ID, aIssueEntity.getIssueId());
        values.put(COLUMN_STATUS, aIssueEntity.getStatus());
        values.put(COLUMN_MESSAGE, aIssueEntity.getMessage());
        values.put(COLUMN_MESSAGE_UNREAD_COUNT, aIssueEntity.getUnreadMessageCount());
        values.put(COLUMN_LAST_MESSAGE_SENT_DATETIME_TEXT, aIssueEntity.getLastMessageSentDatetimeText());

        return mSqLiteDatabase.replace(TABLE_NAME, null, values);
    }
}
