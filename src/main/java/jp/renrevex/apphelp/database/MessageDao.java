/*
 * Stores and reads messages in the message table, each tied to an issue by issue_id, over a
 * SQLiteDatabase supplied by the caller. findByIssueId lists one issue's messages in rowid order,
 * and insertOrReplace writes a message. deleteByRowId removes one message by its rowid, and that
 * rowid is the value findByIssueId reads back.
 */
package jp.renrevex.apphelp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * messageテーブル参照操作クラス
 */
class MessageDao {
    private SQLiteDatabase mSqLiteDatabase;
    private static final String TABLE_NAME = "message"; // テーブル名

    private static final String COLUMN_ROWID = "rowid"; // 行ID
    private static final String COLUMN_ISSUE_ID = "issue_id";
    private static final String COLUMN_MESSAGE_ID = "message_id";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_TYPE = "type"; // メッセージの種類
    private static final String COLUMN_USER_TYPE = "user_type";
    private static final String COLUMN_SEND_DATE = "send_date";

    /**
     * Positions in COLUMNS, which findByIssueId uses to read the cursor; changing either requires
     * changing both.
     */
    private static final int COLUMN_ROWID_INDEX = 0;
    private static final int COLUMN_ISSUE_ID_INDEX = 1;
    private static final int COLUMN_MESSAGE_ID_INDEX = 2;
    private static final int COLUMN_MESSAGE_INDEX = 3;
    private static final int COLUMN_TYPE_INDEX = 4;
    private static final int COLUMN_USER_TYPE_INDEX = 5;
    private static final int COLUMN_SEND_DATE_INDEX = 6;

    private static final String[] COLUMNS = new String[] {
            COLUMN_ROWID,
            COLUMN_ISSUE_ID,
            COLUMN_MESSAGE_ID,
            COLUMN_MESSAGE,
            COLUMN_TYPE,
            COLUMN_USER_TYPE,
            COLUMN_SEND_DATE
    };

    public MessageDao(SQLiteDatabase aSqLiteDatabase) {
        mSqLiteDatabase = aSqLiteDatabase;
    }

    public List<MessageEntity> findByIssueId(String aIssueId) {
        List<MessageEntity> entityList = new ArrayList<MessageEntity>();

        // IssueIdはバインド引数で渡す（nullは文字列"null"として扱う）
        String selection = COLUMN_ISSUE_ID + "=?";
        String[] selectionArgs = new String[] {
                String.valueOf(aIssueId)
        };
        // Ordered by rowid, so messages come back in the order they were stored. An issue with no
        // messages yields an empty list.
        Cursor cursor = mSqLiteDatabase.query(TABLE_NAME,
                COLUMNS,
                selection,
                selectionArgs, null, null,
                COLUMN_ROWID
        );

        while (cursor.moveToNext()) {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setIssueId(cursor.getString(COLUMN_ISSUE_ID_INDEX));
            messageEntity.setMessage(cursor.getString(COLUMN_MESSAGE_INDEX));
            messageEntity.setMessageId(cursor.getString(COLUMN_MESSAGE_ID_INDEX));
            messageEntity.setType(cursor.getInt(COLUMN_TYPE_INDEX));
            messageEntity.setRowId(cursor.getInt(COLUMN_ROWID_INDEX));
            messageEntity.setUserType(cursor.getInt(COLUMN_USER_TYPE_INDEX));
            messageEntity.setSendDate(cursor.getString(COLUMN_SEND_DATE_INDEX));
            entityList.add(messageEntity);
        }

        cursor.close();

        return entityList;
    }

    public long insertOrReplace(MessageEntity aMessageEntity) {
        ContentValues values = new ContentValues();
        // No rowid is put and the message table has no other unique column, so each call inserts a
        // new row rather than overwriting one. A null issue id, message or send date breaks a not
        // null column and makes the method return -1.
        values.put(COLUMN_ISSUE_ID, aMessageEntity.getIssueId());
        values.put(COLUMN_MESSAGE, aMessageEntity.getMessage());
        values.put(COLUMN_TYPE, aMessageEntity.getType());
        values.put(COLUMN_MESSAGE_ID, aMessageEntity.getMessageId());
        values.put(COLUMN_SEND_DATE, aMessageEntity.getSendDate());
        values.put(COLUMN_USER_TYPE, aMessageEntity.getUserType());
        return mSqLiteDatabase.replace(TABLE_NAME, null, values);
    }

    public int deleteByRowId(int aRowId) {
        // aRowId is an int, so concatenation gives a clause such as "rowid=12". The return is the
        // number of rows deleted, which is 0 when none matched.
        String whereClause = COLUMN_ROWID + "=" + aRowId;

        return mSqLiteDatabase.delete(TABLE_NAME, whereClause, null);
    }
}
