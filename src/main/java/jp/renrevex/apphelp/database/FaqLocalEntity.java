/*
 * Holds one faqlocal row in memory: an FAQ id and two integer flags. FaqLocalDao writes the flags
 * and compares them against the constants below. Both default to 0, the same as the table's column
 * defaults.
 */
package jp.renrevex.apphelp.database;

public class FaqLocalEntity {
    /**
     * FaqLocalDao.isReferenced and isLiked treat only the value 1 as set, while the setters accept
     * any int.
     */
    public static final int FAQ_REFERENCED = 1;
    public static final int FAQ_NOT_REFERENE = 0;
    public static final int FAQ_LIKED = 1;
    public static final int FAQ_NOT_LIKE = 0;

    private int mFaqId = 0;
    private int mReferenced = FAQ_NOT_REFERENE;
    private int mLiked = FAQ_NOT_LIKE;

    //FAQのIDを取得する
    public int getFaqId() {
        return mFaqId;
    }

    //FAQのIDを設定する
    public void setFaqId(int faqId) {
        mFaqId = faqId;
    }

    //参照状態を取得する
    public int getReferenced() {
        return mReferenced;
    }
    //参照状態を設定する
    public void setReferenced(int referenced) {
        mReferenced = referenced;
    }

    //評価状態を取得する
    public int getLiked() {
        return mLiked;
    }

    //評価状態を設定する
    public void setLiked(int isLiked) {
        mLiked = isLiked;
    }
}
