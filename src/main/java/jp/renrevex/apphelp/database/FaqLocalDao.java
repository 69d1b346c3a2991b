/*
 * Keeps per-FAQ local state in the faqlocal table, keyed by faq_id: whether an item has been
 * referenced and whether it has been liked. findAll and insertOrReplace move whole FaqLocalEntity
 * rows, while isReferenced and isLiked look up one flag for one id. Flags are stored as integers
 * and count as set only when they equal FaqLocalEntity.FAQ_REFERENCED or FAQ_LIKED.
 */
package jp.renrevex.apphelp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * データベース参照操作クラス
 */
public class FaqLocalDao {
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * AHDatabaseHelper builds the faqlocal create and drop SQL from these names.
     */
    public static final String TABLE_NAME = "faqlocal";         // テーブル名

    public static final String COLUMN_FAQ_ID = "faq_id";        // FAQのID
    public static final String COLUMN_FAQ_REFERENCED = "referenced";    // アプリ内での参照状態
    public static final String COLUMN_FAQ_LIKED = "liked";              // アプリ内で評価済

    // カラムインデックス
    private static final int COLUMN_FAQ_ID_INDEX = 0;
    /**
     * Positions in COLUMNS; findAll reads the cursor by these numbers, so the indexes and COLUMNS
     * must change together.
     */
    private static final int COLUMN_FAQ_REFERENCED_INDEX = 1;
    private static final int COLUMN_FAQ_LIKED_INDEX = 2;

    // 全カラム選択用データ格納配列
    private static final String[] COLUMNS = new String[] {
            COLUMN_FAQ_ID,
            COLUMN_FAQ_REFERENCED,
            COLUMN_FAQ_LIKED
    };

    /**
     * コンストラクタ
     *
     * @param aSqLiteDatabase DBHelperにより取得したDB情報
     */
    public FaqLocalDao(SQLiteDatabase aSqLiteDatabase) {
        mSqLiteDatabase = aSqLiteDatabase;
    }

    /**
     * faqlocalテーブルからすべての内容を取得する
     *
     * @return DBから取得したFAQ情報
     */
    public List<FaqLocalEntity> findAll() {
        List<FaqLocalEntity> entityList = new ArrayList<FaqLocalEntity>();

        // Ordered by faq_id ascending; an empty table gives an empty list.
        Cursor cursor = mSqLiteDatabase.query(TABLE_NAME,
                COLUMNS,
                null, null, null, null,
                COLUMN_FAQ_ID
        );

        while (cursor.moveToNext()) {
            FaqLocalEntity localEntity = new FaqLocalEntity();
            localEntity.setFaqId(cursor.getInt(COLUMN_FAQ_ID_INDEX));
            localEntity.setReferenced(cursor.getInt(COLUMN_FAQ_REFERENCED_INDEX));
            localEntity.setLiked(cursor.getInt(COLUMN_FAQ_LIKED_INDEX));
            entityList.add(localEntity);
        }

        cursor.close();

        return entityList;
    }

    /**
     * faqlocalテーブルに情報を登録する
     *
     * @param aFaqLocalEntity FAQのローカル設定
     * @return 登録結果。SQLiteDatabase.replace の戻り値
     */
    public long insertOrReplace(FaqLocalEntity aFaqLocalEntity) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FAQ_ID, aFaqLocalEntity.getFaqId());
        values.put(COLUMN_FAQ_REFERENCED, aFaqLocalEntity.getReferenced());
        values.put(COLUMN_FAQ_LIKED, aFaqLocalEntity.getLiked());

        // faq_id is the primary key, so writing an entity for an id that already has a row
        // overwrites both flags. Returns the new row ID, or -1 on failure.
        return mSqLiteDatabase.replace(TABLE_NAME, null, values);
    }

    /**
     * FAQが参照済かどうかを取得する
     *
     * @param faq_id FAQ項目のID
     * @return 参照済/未参照の判定
     */
    public boolean isReferenced(int faq_id) {
        boolean referenced = false;
        final String[] columnRefed = new String[] {
                COLUMN_FAQ_REFERENCED
        };

        // The id is bound as an argument rather than concatenated into the clause. "==" is
        // SQLite's equality operator, the same as "=".
        final String  where = COLUMN_FAQ_ID + " == ?";
        final String[] where_args = new String[] {
                Integer.toString(faq_id)
        };

        Cursor cursor = mSqLiteDatabase.query(TABLE_NAME,
                columnRefed,
                where, where_args, null, null,
                COLUMN_FAQ_ID
        );

        // faq_id is unique, so the loop sees at most one row. With no row, or a stored value other
        // than 1 such as the default 0, the result stays false. For example, faq_id 7 with
        // referenced 1 returns true.
        while (cursor.moveToNext()) {
            // The projection holds only this column, so getColumnIndex resolves to 0.
            int faqRefState = cursor.getInt(cursor.getColumnIndex(COLUMN_FAQ_REFERENCED));
            if (faqRefState == FaqLocalEntity.FAQ_REFERENCED) {
                referenced = true;
            }
        }
        cursor.close();

        return referenced;
    }

    /**
     * FAQが評価済かどうかを取得する
     *
     * @param faq_id FAQ項目のID
     * @return 評価済/未評価の判定
     */
    public boolean isLiked(int faq_id) {
        boolean liked = false;
        final String[] columnLiked = new String[] {
                COLUMN_FAQ_LIKED
        };

        final String  where = COLUMN_FAQ_ID + " == ?";
        final String[] where_args = new String[] {
                Integer.toString(faq_id)
        };

        Cursor cursor = mSqLiteDatabase.query(TABLE_NAME,
                columnLiked,
                where, where_args, null, null,
                COLUMN_FAQ_ID
        );

        // Same lookup as isReferenced, applied to the liked column: true only when the single
        // matching row stores FAQ_LIKED.
        while (cursor.moveToNext()) {
            int faqLikeState = cursor.getInt(cursor.getColumnIndex(COLUMN_FAQ_LIKED));
            if (faqLikeState == FaqLocalEntity.FAQ_LIKED) {
                liked = true;
            }
        }
        cursor.close();

        return liked;
    }
}
