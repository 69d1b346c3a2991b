package jp.renrevex.apphelp.database;

/**
 * FAQリストに表示される各項目に関する処理クラス
 */
public class FaqItemEntity {

    /**
     * These defaults stand until FaqItemDao.findAll sets all four fields from a row.
     */
    private int mFaqId = 0;						// FAQのID
    private String mQquestion = "";				// FAQ質問項目
    private String mAnswer = "";				// FAQ回答項目
    private int mDisplayOrder = 0;				// FAQリスト中の表示順番

    /**
     * @return faq_idを取得する
     */
    public int getFaqId() {
        return mFaqId;
    }

    /**
     * faq_idを設定する
     * @param aFaqId　FAQのID
     */
    public void setFaqId(int aFaqId) {
        mFaqId = aFaqId;
    }

    /**
     * @return faqitemテーブルより取得した質問項目
     */
    public String getQuestion() {
        return mQquestion;
    }

    /**
     * questionを設定する
     * @param aQquestion FAQ質問項目
     */
    public void setQuestion(String aQquestion) {
        mQquestion = aQquestion;
    }

    /**
     * @return faqitemテーブルより取得した回答項目
     */
    public String getAnswer() {
        return mAnswer;
    }

    /**
     * @param aAnswer FAQ回答項目
     */
    public void setAnswer(String aAnswer) {
        mAnswer = aAnswer;
    }

    /**
     * @return FAQリスト中の表示順番
     */
    public int getDisplayOrder() {
        // This is the value stored in display_order. findAll sorts ascending on it, e.g. an item
        // with 1 is listed before one with 2.
        return mDisplayOrder;
    }

    /**
     * リスト上のアイテム順を設定する
     * @param aDisplayOrder FAQリスト中の表示順番
     */
    public void setDiplayOrder(int aDisplayOrder) {
        mDisplayOrder = aDisplayOrder;
    }
}
