/*
 * Maps single JSON objects from server responses onto entity objects or plain values, with one
 * static method per response kind, and callers pass in each object already taken from the
 * response. Every lookup except the last-message time uses getString or getInt, so a missing
 * required key aborts the whole parse with a JSONException instead of leaving a field at its
 * default.
 */
package jp.renrevex.apphelp.http;

import jp.renrevex.apphelp.database.FaqItemEntity;
import jp.renrevex.apphelp.database.IssueEntity;
import jp.renrevex.apphelp.database.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AHJsonParser
 * レスポンスJSONの解析
 *
 */
public final class AHJsonParser {

	private static final String LOG_TAG = "AHJsonParser";

	private static final String RESPONSE_KEY_ISSUE_ID = "issue_id";
	private static final String RESPONSE_KEY_MESSAGE = "message";
	private static final String RESPONSE_KEY_STATUS = "status";
	private static final String RESPONSE_KEY_UNREAD_MESSAGE_COUNT = "unread_message_count";
	private static final String RESPONSE_KEY_RESULT = "result";
	private static final String RESPONSE_KEY_MESSAGE_ID = "message_id";
	private static final String RESPONSE_KEY_MESSAGE_TYPE = "type";
	private static final String RESPONSE_KEY_SEND_DATETIME = "sent_datetime";
	private static final String RESPONSE_KEY_USER_TYPE = "user_type";
	private static final String RESPONSE_KEY_FAQ_ID = "faq_id";
	private static final String RESPONSE_KEY_FAQ_QUESTION = "question";
	private static final String RESPONSE_KEY_FAQ_ANSWER = "answer";
	private static final String RESPONSE_KEY_LAST_MESSAGE_SENT_DATETIME_TEXT = "last_message_sent_datetime_text";
	private static final String RESPONSE_KEY_COUNT = "count";

	/**
	 * インスタンス化を禁止する
	 * @throws AssertionError
	 */
	private AHJsonParser() {
		throw new AssertionError();
	}

	/**
	 * Builds one inquiry entry; last_message_sent_datetime_text is read with optString, so its
	 * absence gives an empty string, while issue_id, message, status and unread_message_count must
	 * all be present.
	 */
	public static IssueEntity parseGetIssuesJson(JSONObject aJsonObject) throws JSONException {
		IssueEntity issueEntity = new IssueEntity();
		issueEntity.setIssueId(aJsonObject.getString(RESPONSE_KEY_ISSUE_ID));
		issueEntity.setMessage(aJsonObject.getString(RESPONSE_KEY_MESSAGE));
		issueEntity.setStatus(aJsonObject.getInt(RESPONSE_KEY_STATUS));
		issueEntity.setUnreadMessageCount(aJsonObject.getInt(RESPONSE_KEY_UNREAD_MESSAGE_COUNT));
		issueEntity.setLastMessageSentDatetimeText(aJsonObject.optString(RESPONSE_KEY_LAST_MESSAGE_SENT_DATETIME_TEXT));

		return issueEntity;
	}

	/**
	 * Returns the integer under result and leaves the meaning of its values to the caller.
	 */
	public static int parseInitializeJson(JSONObject aJsonObject) throws JSONException {
		return aJsonObject.getInt(RESPONSE_KEY_RESULT);
	}

	public static String parseRegisterIssueJson(JSONObject aJsonObject) throws JSONException {
		return aJsonObject.getString(RESPONSE_KEY_ISSUE_ID);
	}

	/**
	 * Reads one message object; type and user_type become ints, while sent_datetime is kept as the
	 * raw server string with no date parsing.
	 */
	public static MessageEntity parseGetMessagesJson(JSONObject aJsonObject) throws JSONException {
		MessageEntity messageEntity = new MessageEntity();
		messageEntity.setMessageId(aJsonObject.getString(RESPONSE_KEY_MESSAGE_ID));
		messageEntity.setMessage(aJsonObject.getString(RESPONSE_KEY_MESSAGE));
		messageEntity.setType(aJsonObject.getInt(RESPONSE_KEY_MESSAGE_TYPE));
		messageEntity.setSendDate(aJsonObject.getString(RESPONSE_KEY_SEND_DATETIME));
		messageEntity.setUserType(aJsonObject.getInt(RESPONSE_KEY_USER_TYPE));
		return messageEntity;
	}

	/**
	 * Unlike the issue and message ids, which are read as strings, faq_id is read as an int.
	 */
	public static FaqItemEntity parseGetFaqItemsJson(JSONObject aJsonObject) throws JSONException {

		FaqItemEntity faqItemEntity = new FaqItemEntity();
		faqItemEntity.setFaqId(aJsonObject.getInt(RESPONSE_KEY_FAQ_ID));
		faqItemEntity.setQuestion(aJsonObject.getString(RESPONSE_KEY_FAQ_QUESTION));
		faqItemEntity.setAnswer(aJsonObject.getString(RESPONSE_KEY_FAQ_ANSWER));
		return faqItemEntity;
	}

	/**
	 * Reads only count; any other members of the object are ignored.
	 */
	public static int parseCountNotificationJson(JSONObject aJsonObject) throws JSONException {

		return aJsonObject.getInt(RESPONSE_KEY_COUNT);
	}

	/**
	 * Returns message_id from the send response as a string, the same key and type
	 * parseGetMessagesJson uses.
	 */
	public static String parseSendMessageJson(JSONObject aJsonObject) throws JSONException {

		String msg_id = aJsonObject.getString(RESPONSE_KEY_MESSAGE_ID);
		return msg_id;
	}
}
