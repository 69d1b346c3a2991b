/*
 * Carries one issue in memory. IssueDao fills and stores the row id, issue id, status, message,
 * unread count and last message date text. Type and category id exist only on the object. Status
 * defaults to open and type to reply.
 */
package jp.renrevex.apphelp.database;

public class IssueEntity {
    /**
     * Values kept in the status column. The DAO stores whatever int is set without checking it
     * against these.
     */
    public static final int ISSUE_STATUS_OPEN = 0;
    public static final int ISSUE_STATUS_CLOSE = 1;
    public static final int ISSUE_TYPE_REPLY = 1;


    public static final int ISSUE_TYPE_NOREPLY = 2;
    /**
     * Filled from the table by IssueDao.findAll. insertOrReplace ignores it and lets SQLite assign
     * the rowid.
     */
    private int mRowId = 0;
    private String mIssueId = "";
    private int mStatus = ISSUE_STATUS_OPEN;
    private String mMessage = "";
    private int mType = ISSUE_TYPE_REPLY;
    private int mCategoryId;
    private int mUnreadMessageCount = 0;
    /**
     * Starts as null, unlike the other strings. The matching column is not null, so this must be
     * set before IssueDao.insertOrReplace or the write fails.
     */
    private String mLastMessageSentDatetimeText;
    public int getRowId() {
        return mRowId;
    }

    public void setRowId(int aRowId) {
        mRowId = aRowId;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public void setIssueId(String aIssueId) {
        mIssueId = aIssueId;
    }

    public int getIssueType() {
        return mType;
    }

    public void setIssueType(int aType) {
        mType = aType;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int aCategoryId) {
        mCategoryId = aCategoryId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int aStatus) {
        mStatus = aStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String aMessage) {
        mMessage = aMessage;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int aUnreadMessageCount) {
        mUnreadMessageCount = aUnreadMessageCount;
    }

    public String getLastMessageSentDatetimeText() {
        return mLastMessageSentDatetimeText;
    }

    public void setLastMessageSentDatetimeText(String aLastMessageSentDatetimeText) {
        mLastMessageSentDatetimeText = aLastMessageSentDatetimeText;
    }
}
