/*
 * Owns the "dihelp" SQLite database for the data access classes in this package. It creates four
 * tables (issue, message, faqitem, faqlocal) when the database is first opened and rebuilds them
 * when the stored version is older. getInstance hands out one shared instance. SQLiteOpenHelper
 * then calls onCreate when the database file is new and onUpgrade when the stored version is below
 * DATABASE_VERSION. Private helpers build the create and drop SQL. The faq tables take their names
 * from FaqItemDao and FaqLocalDao constants, while issue and message spell their names out and
 * must match IssueDao and MessageDao.
 */
package jp.renrevex.apphelp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.renrevex.apphelp.logic.AHLog;

/**
 * データベース処理クラス
 */
final class AHDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily and then shared. The synchronized getInstance guards it, so two threads
     * cannot each build a helper.
     */
    private static AHDatabaseHelper sSingleton = null;
    /**
     * Tag passed to AHLog.d by onCreate and onUpgrade.
     */
    private final String LOG_TAG = "SQLtiteOpenHelper"; //ログ用タグ

    /**
     * Private, so getInstance is the only way to get a helper. The static constants below are set
     * before any call, so their position after the constructor does not matter.
     */
    private AHDatabaseHelper(Context aContext) {
        super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // データベースバージョン
    private static final int DATABASE_VERSION = 5;

    // データベース名
    private static final String DATABASE_NAME = "dihelp";

    /**
     * インスタンス取得
     *
     * @param aContext コンテキスト
     * @return DatabaseHelperインスタンス
     */
    public static synchronized AHDatabaseHelper getInstance(Context aContext) {
        // Only the first call creates the helper, so the Context from that call is the one given
        // to SQLiteOpenHelper; Contexts passed on later calls are ignored.
        if (sSingleton == null) {
            sSingleton = new AHDatabaseHelper(aContext);
        }
        return sSingleton;
    }

    /**
     * Runs once, when the database file does not yet exist. The four tables share no foreign keys,
     * so their creation order is free.
     */
    @Override
    public void onCreate(SQLiteDatabase aDb) {
        AHLog.d(LOG_TAG, ":onCreate ：データベース作成");
        //issue;テーブル作成
        aDb.execSQL(getCreateTableIssueSql());
        //message;テーブル作成
        aDb.execSQL(getCreateTableMessageSql());
        //faqitem;テーブル作成
        aDb.execSQL(getCreateTableFaqItemSql());
        //faqlocal;テーブル作成
        aDb.execSQL(getCreateTableFaqLocalDataSql());
    }

    /**
     * Runs when the stored version is older, e.g. a database at version 4 opened with
     * DATABASE_VERSION 5. Every table is dropped and recreated empty, so all locally stored
     * issues, messages and FAQ data are lost. The "if exists" form keeps a drop from failing when
     * a table did not exist in the older schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
        AHLog.d(LOG_TAG, ":onUpgrade ：データベース更新");
        //issue;テーブル削除
        aDb.execSQL(getDropIssueTableSql());
        //message;テーブル削除
        aDb.execSQL(getDropMessageTableSql());
        //faqitem;テーブル削除
        aDb.execSQL(getDropFaqItemTableSql());
        //faqlocal;テーブル削除
        aDb.execSQL(getDropFaqLocalDataTableSql());
        // Recreating through onCreate keeps the upgraded schema identical to a fresh install.
        onCreate(aDb);
    }

    /**
     * issueテーブル作成
     *
     * @return issueテーブル作成SQL文
     */
    private String getCreateTableIssueSql() {
        //テーブルを作成するただひとつのSQL文
        StringBuffer sb = new StringBuffer();
        // The tabs only align the columns in the source; SQLite reads them as whitespace. issue_id
        // is unique, which is what lets IssueDao's replace overwrite an existing issue instead of
        // adding a second row.
        sb.append("create table issue ");
        sb.append("(");
        sb.append("rowid \t\t\t\t\t\t\tinteger \tprimary key autoincrement,");
        sb.append("issue_id\t\t\t\t\t\t\ttext\t\tnot null unique,");
        sb.append("status\t\t\t\t\t\t\tinteger\t\tnot null,");
        sb.append("message\t\t\t\t\t\t\ttext\t\tnot null,");
        sb.append("message_unread_count\t\t\t\tinteger\t\tnot null,");
        sb.append("last_message_sent_datetime_text\ttext\t\tnot null");
        sb.append(")");
        sb.append(";");
        return sb.toString();
    }

    /**
     * messageテーブル作成
     *
     * @return messageテーブル作成SQL文
     */
    private String getCreateTableMessageSql() {
        //テーブルを作成するただひとつのSQL文
        StringBuffer sb = new StringBuffer();
        sb.append("create table message ");
        sb.append("(");
        // message_id has no not null, so it is the only column here that may hold NULL. No column
        // besides rowid is unique.
        sb.append("rowid \t\tinteger \tprimary key autoincrement,");
        sb.append("issue_id\t\ttext\t\tnot null,");
        sb.append("message_id\ttext\t\t\t\t,");
        sb.append("message\t\ttext\t\tnot null,");
        sb.append("type\t\t\tinteger\t\tnot null,");
        sb.append("user_type\tinteger\t\tnot null,");
        sb.append("send_date\ttext\t\tnot null");
        sb.append(")");
        sb.append(";");
        return sb.toString();
    }

    /**
     * faqitemテーブル作成
     *
     * @return faqitemテーブル作成SQL文
     */
    private String getCreateTableFaqItemSql() {

        //テーブルを作成するただひとつのSQL文
        StringBuffer sb = new StringBuffer();
        // Built from FaqItemDao constants, giving e.g. "create table faqitem (faq_id integer not
        // null unique, question text not null, ..., primary key (faq_id));" with tabs in between.
        // display_order defaults to 1 when an insert leaves it out.
        sb.append("create table " + FaqItemDao.TABLE_NAME + " ");
        sb.append("(");
        sb.append(FaqItemDao.COLUMN_FAQ_ID + "\t\t\tinteger\t\tnot null\t\t unique,");
        sb.append(FaqItemDao.COLUMN_QUESTION + "\t\t\ttext\t\tnot null,");
        sb.append(FaqItemDao.COLUMN_ANSWER + "\t\t\ttext\t\tnot null,");
        sb.append(FaqItemDao.COLUMN_FAQ_DISPLAY_ORDER + "\tinteger\t\tdefault 1,");
        sb.append("primary key \t\t(" + FaqItemDao.COLUMN_FAQ_ID + ")");
        sb.append(")");
        sb.append(";");
        return sb.toString();
    }

    /**
     * faqlocalテーブル作成
     *
     * @return faqlocalテーブル作成SQL文
     */
    private String getCreateTableFaqLocalDataSql() {

        //テーブルを作成するただひとつのSQL文
        StringBuffer sb = new StringBuffer();
        // referenced and liked default to 0, the same value as FaqLocalEntity.FAQ_NOT_REFERENE and
        // FAQ_NOT_LIKE. A row inserted without them therefore reads as unreferenced and unliked.
        sb.append("create table " + FaqLocalDao.TABLE_NAME + " ");
        sb.append("(");
        sb.append(FaqLocalDao.COLUMN_FAQ_ID + "\t\t\tinteger\t\tnot null\t\t unique,");
        sb.append(FaqLocalDao.COLUMN_FAQ_REFERENCED + "\t\tinteger\t\tdefault 0,");
        sb.append(FaqLocalDao.COLUMN_FAQ_LIKED + "\t\t\tinteger\t\tdefault 0,");
        sb.append("primary key \t\t(" + FaqLocalDao.COLUMN_FAQ_ID + ")");
        sb.append(")");
        sb.append(";");
        return sb.toString();
    }

    /**
     * issueテーブル削除
     *
     * @return issueテーブル削除SQL文
     */
    private String getDropIssueTableSql() {
        // Yields "drop table if exists issue;". The name must match the one in
        // getCreateTableIssueSql.
        StringBuffer sb = new StringBuffer();
        sb.append("drop table if exists ");
        sb.append("issue");
        sb.append(";");
        return sb.toString();
    }

    /**
     * messageテーブル削除
     *
     * @return messageテーブル削除SQL文
     */
    private String getDropMessageTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("drop table if exists ");
        sb.append("message");
        sb.append(";");
        return sb.toString();
    }

    /**
     * faqitemテーブル削除
     *
     * @return FaqItemDao.TABLE_NAME　削除SQL文
     */
    private String getDropFaqItemTableSql() {
        // The table name comes from FaqItemDao.TABLE_NAME, the same constant the create statement
        // uses, so the two always name the same table.
        StringBuffer sb = new StringBuffer();
        sb.append("drop table if exists ");
        sb.append(FaqItemDao.TABLE_NAME);
        sb.append(";");
        return sb.toString();
    }

    /**
     * faqlocalテーブル削除
     *
     * @return FaqLocalDao.TABLE_NAME　削除SQL文
     */
    private String getDropFaqLocalDataTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("drop table if exists ");
        sb.append(FaqLocalDao.TABLE_NAME);
        sb.append(";");
        return sb.toString();
    }
}
