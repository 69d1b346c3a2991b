/*
 * Reads and writes the faqitem table through a SQLiteDatabase supplied by the caller, mapping each
 * row to and from a FaqItemEntity. findAll returns every row sorted by display order.
 * insertOrReplace upserts one item keyed by faq_id, and deleteAllFaq empties the table. The
 * database must stay open for as long as these methods are called.
 */
package jp.renrevex.apphelp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 *  データベース参照操作クラス
 *  FaqItemEntity　を扱う
 */
public class FaqItemDao {
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * AHDatabaseHelper also uses these names to build the create and drop statements, so renaming
     * one here changes the schema.
     */
    public static final String TABLE_NAME = "faqitem";                  // テーブル名

    public static final String COLUMN_FAQ_ID = "faq_id";                // FAQのID
    public static final String COLUMN_QUESTION = "question";            // FAQ質問項目
    public static final String COLUMN_ANSWER = "answer";                // FAQ回答項目
    public static final String COLUMN_FAQ_DISPLAY_ORDER = "display_order";    // FAQリスト中の表示順番

    // カラムインデックス
    private static final int COLUMN_FAQ_ID_INDEX = 0;
    /**
     * Each index is the position of its column in COLUMNS, which sets the cursor's column order.
     * Reordering COLUMNS without updating these makes findAll read the wrong columns.
     */
    private static final int COLUMN_QUESTION_INDEX = 1;
    private static final int COLUMN_ANSWER_INDEX = 2;
    private static final int COLUMN_FAQ_DISPLAY_ORDER_INDEX = 3;

    // 全カラム選択用データ格納配列
    private static final String[] COLUMNS = new String[] {
            COLUMN_FAQ_ID,
            COLUMN_QUESTION,
            COLUMN_ANSWER,
            COLUMN_FAQ_DISPLAY_ORDER
    };

    /**
     * コンストラクタ
     * @param aSqLiteDatabase   DBHelperにより取得したDB情報
     */
    public FaqItemDao(SQLiteDatabase aSqLiteDatabase) {
        mSqLiteDatabase = aSqLiteDatabase;
    }

    /**
     * faqitemテーブルよりすべての項目を取得する。
     * @return DBから取得したFAQ情報リスト
     */
    public List<FaqItemEntity> findAll() {
        List<FaqItemEntity> entityList = new ArrayList<FaqItemEntity>();

        // Sorted ascending by display_order; rows sharing the same order value come back in no
        // guaranteed order. An empty table yields an empty list, never null.
        Cursor cursor = mSqLiteDatabase.query(TABLE_NAME,
                COLUMNS,
                null, null, null, null,
                COLUMN_FAQ_DISPLAY_ORDER
        );

        while (cursor.moveToNext()) {
            FaqItemEntity itemEntity = new FaqItemEntity();
            itemEntity.setFaqId(cursor.getInt(COLUMN_FAQ_ID_INDEX));
            itemEntity.setQuestion(cursor.getString(COLUMN_QUESTION_INDEX));
            itemEntity.setAnswer(cursor.getString(COLUMN_ANSWER_INDEX));
            itemEntity.setDiplayOrder(cursor.getInt(COLUMN_FAQ_DISPLAY_ORDER_INDEX));
            entityList.add(itemEntity);
        }

        cursor.close();

        return entityList;
    }

    /**
     * faqitemテーブルにFAQの項目を登録する。<br/>
     * 既存の場合は上書き処理
     * @param aFaqItemEntity    FaqItemEntity
     * @return 登録結果。SQLiteDatabase.replace の戻り値
     */
    public long insertOrReplace(FaqItemEntity aFaqItemEntity) {
        ContentValues values = new ContentValues();

        values.put(COLUMN_FAQ_ID, aFaqItemEntity.getFaqId());
        values.put(COLUMN_QUESTION, aFaqItemEntity.getQuestion());
        values.put(COLUMN_ANSWER, aFaqItemEntity.getAnswer());
        values.put(COLUMN_FAQ_DISPLAY_ORDER, aFaqItemEntity.getDisplayOrder());
        // faq_id is the primary key, so an item whose id already exists replaces the old row. The
        // return is the new row ID, or -1 when the write fails.
        return mSqLiteDatabase.replace(TABLE_NAME, null, values);
    }

    /**
     * faqitemテーブルから全ての行を削除する。
     */
    public void deleteAllFaq() {
        // A null where clause deletes every row in the table.
        mSqLiteDatabase.delete(TABLE_NAME, null, null);
    }
}
