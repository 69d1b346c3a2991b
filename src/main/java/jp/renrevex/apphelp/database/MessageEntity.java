/*
 * Holds one message in memory. MessageDao copies every field to and from the message table,
 * filling rowId only when reading.
 */
package jp.renrevex.apphelp.database;

public class MessageEntity {
    /**
     * Type and user type are stored as these ints; the DAO does not check that a set value is one
     * of them.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_REQUEST_REVIEW = 1;
    public static final int MESSAGE_USER_TYPE_USER = 0;
    public static final int MESSAGE_USER_TYPE_ADMIN = 1;
    /**
     * Zero until MessageDao.findByIssueId fills it. Pass this value to deleteByRowId to remove the
     * row.
     */
    private int mRowId = 0;
    private String mIssueId = "";
    private String mMessageId = "";
    private String mMessage = "";
    private int mType = TYPE_DEFAULT;
    private int mUserType = MESSAGE_USER_TYPE_USER;
    private String mSendDate = "";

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

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String aMessageId) {
        mMessageId = aMessageId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String aMessage) {
        mMessage = aMessage;
    }

    public int getType() {
        return mType;
    }

    public void setType(int aType) {
        mType = aType;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int aUserType) {
        mUserType = aUserType;
    }

    public String getSendDate() {
        return mSendDate;
    }

    public void setSendDate(String aSendDate) {
        mSendDate = aSendDate;
    }
}
