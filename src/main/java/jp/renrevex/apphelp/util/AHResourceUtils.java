/*
 * Turns fixed resource names into integer resource IDs at run time, so code can reach layouts,
 * view IDs, strings, drawables and animations by name instead of through a compiled R class. Each
 * public getter pairs one name constant with one type constant and passes both to the single
 * private helper. That helper asks the context's Resources to look the name up in the context's
 * own package. Nothing is cached and no mutable state is shared, so every call repeats the lookup
 * and the getters can be called in any order. A name absent from the package yields 0 rather than
 * an exception.
 */
package jp.renrevex.apphelp.util;

import android.content.Context;

/**
 * Holds only static members; the final modifier and the throwing constructor together keep it from
 * being subclassed or instantiated.
 */
public final class AHResourceUtils {

    private AHResourceUtils() {
        // Throwing here, instead of leaving the body empty, also stops instantiation through
        // reflection, which can get past the private modifier.
        throw new AssertionError();
    }

    /**
     * Type strings passed as the second argument to getIdentifier. They must match Android's
     * resource type names, which is why "anim" rather than "animation" is the one that finds
     * animation resources.
     */
    private static final String R_TYPE_LAYOUT = "layout";
    private static final String R_TYPE_STRING = "string";
    private static final String R_TYPE_ID = "id";
    private static final String R_TYPE_DRAWABLE = "drawable";
    private static final String R_TYPE_ANIMATION = "anim";

    /**
     * The in-names start with ah_next_activity and the out-names with ah_current_activity,
     * matching the entering and leaving screens described on the four animation getters at the
     * end.
     */
    private static final String R_AH_SLIDE_LEFT_IN = "ah_next_activity_slide_left_in";
    private static final String R_AH_SLIDE_RIGHT_IN = "ah_next_activity_slide_right_in";
    private static final String R_AH_SLIDE_LEFT_OUT = "ah_current_activity_slide_left_out";
    private static final String R_AH_SLIDE_RIGHT_OUT = "ah_current_activity_slide_right_out";

    /**
     * Each value must equal a resource's file name or declared id exactly, because getIdentifier
     * matches the name as given, and a mismatch gives 0.
     */
    private static final String R_AH_MAIN_ACTIVITY = "ah_main_activity";
    private static final String R_AH_MAIN_ACTIVITY_FOOTER_BUTTON = "ah_main_activity_footer_button";
    private static final String R_AH_MAIN_ACTIVITY_LIST_VIEW = "ah_main_activity_list_view";
    private static final String R_AH_MAIN_ACTIVITY_LIST_EMPTY = "ah_main_activity_list_empty";
    /**
     * These two names, like the POST progress and error names below, carry no ah_ prefix, so
     * whatever string of that name exists in the app's package is the one found.
     */
    private static final String R_PROGRESS_GET_DATA = "progress_get_data";
    private static final String R_ERROR_HTTP_GET = "error_http_get";
    private static final String R_AH_NEW_BADGE = "ah_new_badge";

    /**
     * GET_MESSAGE_ERROR sits among view-ID names here, but the getter that uses it passes the
     * string type.
     */
    private static final String R_AH_MESSAGES_ACTIVITY = "ah_messages_activity";
    private static final String R_AH_MESSAGES_ACTIVITY_FOOTER_MESSAGE = "ah_messages_activity_footer_message";
    private static final String R_AH_MESSAGES_ACTIVITY_FOOTER_SEND = "ah_messages_activity_footer_send";
    private static final String R_AH_MESSAGES_ACTIVITY_LIST_VIEW = "ah_messages_activity_list_view";
    private static final String R_PROGRESS_POST_DATA = "progress_post_data";
    private static final String R_ERROR_HTTP_POST = "error_http_post";
    private static final String R_AH_MESSAGES_ACTIVITY_GET_MESSAGE_ERROR = "ah_messages_activity_get_message_error";

    /**
     * Parallel user and admin sets: one layout name for each, plus separate text and time view-ID
     * names for each.
     */
    private static final String R_AH_MESSAGES_LIST_ITEM_USER = "ah_messages_list_item_user";
    private static final String R_AH_MESSAGES_LIST_ITEM_USER_TEXT = "ah_messages_list_item_user_text";
    private static final String R_AH_MESSAGES_LIST_ITEM_USER_TIME = "ah_messages_list_item_user_time";
    private static final String R_AH_MESSAGES_LIST_ITEM_ADMIN = "ah_messages_list_item_admin";
    private static final String R_AH_MESSAGES_LIST_ITEM_ADMIN_TEXT = "ah_messages_list_item_admin_text";
    private static final String R_AH_MESSAGES_LIST_ITEM_ADMIN_TIME = "ah_messages_list_item_admin_time";

    /**
     * Profile-registration names: one layout, then two view IDs used by its getters.
     */
    private static final String R_AH_REGISTER_PROFILE_ACTIVITY = "ah_register_profile_activity";
    private static final String R_AH_REGISTER_PROFILE_ACTIVITY_HEADER_NEXT = "ah_register_profile_activity_header_next";
    private static final String R_AH_REGISTER_PROFILE_ACTIVITY_EDIT_NAME = "ah_register_profile_activity_edit_name";

    /**
     * Issue-registration names: four are view IDs, while SUCCESS_REGISTER_ISSUE is looked up as a
     * string.
     */
    private static final String R_AH_REGISTER_ISSUE_ACTIVITY = "ah_register_issue_activity";
    private static final String R_AH_REGISTER_ISSUE_ACTIVITY_HEADER_SEND = "ah_register_issue_activity_header_send";
    private static final String R_AH_REGISTER_ISSUE_ACTIVITY_EDIT_NAME = "ah_register_issue_activity_edit_name";
    private static final String R_AH_REGISTER_ISSUE_ACTIVITY_EDIT_BODY = "ah_register_issue_activity_edit_body";
    private static final String R_AH_REGISTER_ISSUE_ACTIVITY_CHECKED = "ah_register_issue_activity_checked";
    private static final String R_SUCCESS_REGISTER_ISSUE = "success_register_issue";

    /**
     * Despite BUTTON in the name, the rate button name is looked up as a string, not as a view ID.
     */
    private static final String R_AH_MESSAGES_ACTIVITY_RATE_BUTTON = "ah_messages_activity_rate_button";
    private static final String R_AH_MESSAGES_ACTIVITY_RATE_ERROR = "ah_messages_activity_rate_error";

    /**
     * The unread badge name here is looked up as a view ID, unlike ah_new_badge above, which is
     * fetched as a drawable.
     */
    private static final String R_AH_FAQ_ITEMS_ACTIVITY = "ah_faq_items_activity";
    private static final String R_AH_FAQ_ITEMS_ACTIVITY_COVER_LAYER = "ah_faq_items_activity_cover_layer";
    private static final String R_AH_FAQ_ITEMS_ACTIVITY_LIST_VIEW = "ah_faq_items_activity_list_view";
    private static final String R_AH_FAQ_ITEMS_ACTIVITY_LIST_EMPTY = "ah_faq_items_activity_list_empty";
    private static final String R_AH_FAQ_ITEMS_ACTIVITY_HEADER_TITLE = "ah_faq_items_activity_header_title";
    private static final String R_AH_FAQ_ITEMS_ACTIVITY_FOOTER_FEEDBACK = "ah_faq_items_activity_footer_feedback";
    private static final String R_AH_FAQ_ITEMS_ACTIVITY_FOOTER_HISTORY = "ah_faq_items_activity_footer_history";
    private static final String R_AH_FAQ_ITEMS_UNREAD_BADGE = "ah_faq_items_unread_badge";

    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY = "ah_faq_item_detail_activity";
    /**
     * The constant name spells HEDAR, and its value is the ..._header_title view ID. The similarly
     * named HEADER_TITLE constant further down holds ..._detail_header instead, so go by the
     * string values when choosing between them.
     */
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_HEDAR_TITLE= "ah_faq_item_detail_activity_header_title";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_FOOTER_BUTTON= "ah_faq_item_detail_activity_footer_button";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_BUTTON = "ah_faq_item_detail_activity_like_button";
    /**
     * The *_STRING constants hold liked_* names and are looked up as string resources, separate
     * from the like_* names read as view IDs.
     */
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_BUTTON_STRING = "ah_faq_item_detail_activity_liked_button";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL = "ah_faq_item_detail_activity_like_label";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL_STRING = "ah_faq_item_detail_activity_liked_label";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL_THANKYOU_STRING= "ah_faq_item_detail_activity_liked_label_thankyou";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL_THANKED_STRING = "ah_faq_item_detail_activity_liked_label_thanked";
    /**
     * Despite the constant name, this holds ah_faq_item_detail_activity_detail_header, not the
     * ..._header_title value above.
     */
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_HEADER_TITLE = "ah_faq_item_detail_activity_detail_header";
    private static final String R_AH_FAQ_ITEM_DETAIL_ACTIVITY_WEBVIEW = "ah_faq_item_detail_activity_webview";

    /**
     * Notification text names. They lack the R_ prefix but are used the same way; every one is
     * looked up as a string resource.
     */
    private static final String AH_GCM_PUSH_TICKER = "ah_gcm_push_ticker";
    private static final String AH_GCM_PUSH_TITLE = "ah_gcm_push_title";
    private static final String AH_GCM_PUSH_TEXT = "ah_gcm_push_text";
    private static final String AH_GCM_PUSH_REVIEW_TICKER = "ah_gcm_push_review_ticker";
    private static final String AH_GCM_PUSH_REVIEW_TITLE = "ah_gcm_push_review_title";
    private static final String AH_GCM_PUSH_REVIEW_TEXT = "ah_gcm_push_review_text";

    /**
     * The four notification settings are also looked up as string resources, not bool or integer
     * resources, so their values come back from the Resources as text.
     */
    private static final String AH_GCM_PUSH_VIBRATECONFIG = "ah_gcm_push_vibrateconfig";
    private static final String AH_GCM_PUSH_LIGHTCONFIG = "ah_gcm_push_lightconfig";
    private static final String AH_GCM_PUSH_SOUNDCONFIG = "ah_gcm_push_soundconfig";
    private static final String AH_GCM_PUSH_AUTOCANCEL = "ah_gcm_push_autocancel";

    /**
     * Every getter funnels through here. getIdentifier searches the package reported by
     * aContext.getPackageName(), so when this code ships inside an app, the resources must end up
     * in that app's merged resources. It returns 0 when nothing matches, and 0 is never a valid
     * resource ID, so callers should check for it before use. The lookup goes by name, which is
     * slower than reading a compiled R field, and each call pays that cost again.
     */
    private static int getResourceId(Context aContext, String aName, String aType) {
        return aContext.getResources().getIdentifier(aName, aType, aContext.getPackageName());
    }

    /**
     * ah_main_activity のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMainActivity(Context aContext) {
        // Example: if the app has a layout named ah_main_activity, this yields that layout's ID.
        // Without one it yields 0, and inflating 0 fails.
        return getResourceId(aContext, R_AH_MAIN_ACTIVITY, R_TYPE_LAYOUT);
    }

    /**
     * ah_main_activity_footer_button のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMainActivityFooterButton(Context aContext) {
        // Type id means the name is matched against declared view ids such as
        // @+id/ah_main_activity_footer_button, not against a file name.
        return getResourceId(aContext, R_AH_MAIN_ACTIVITY_FOOTER_BUTTON, R_TYPE_ID);
    }

    /**
     * ah_main_activity_list_view のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMainActivityListView(Context aContext) {
        // Both this and the list-empty lookup use type id, so both names must be declared as ids
        // somewhere in the package or the result is 0.
        return getResourceId(aContext, R_AH_MAIN_ACTIVITY_LIST_VIEW, R_TYPE_ID);
    }

    /**
     * ah_main_activity_list_empty のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMainActivityListEmpty(Context aContext) {
        return getResourceId(aContext, R_AH_MAIN_ACTIVITY_LIST_EMPTY, R_TYPE_ID);
    }

    /**
     * ah_new_badge のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForNewBadge(Context aContext) {
        // Looked up under drawable only, so a badge stored under another type, such as mipmap,
        // would not be found and the result would be 0.
        return getResourceId(aContext, R_AH_NEW_BADGE, R_TYPE_DRAWABLE);
    }

    /**
     * progress_get_data のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForProgressGetData(Context aContext) {
        // Returns a string resource ID, not text; the caller still has to resolve it, for example
        // with getString on a Context.
        return getResourceId(aContext, R_PROGRESS_GET_DATA, R_TYPE_STRING);
    }

    /**
     * error_http_get のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForErrorHttpGet(Context aContext) {
        // Same string type as the progress name above; a missing error_http_get gives 0, and
        // resolving text from 0 fails.
        return getResourceId(aContext, R_ERROR_HTTP_GET, R_TYPE_STRING);
    }

    /**
     * ah_messages_activity のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivity(Context aContext) {
        // Layout type. If the file is missing, 0 comes back instead of an exception.
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY, R_TYPE_LAYOUT);
    }

    /**
     * ah_messages_activity_footer_message のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivityFooterMessage(Context aContext) {
        // View-ID lookup for the message input name in the messages layout family.
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY_FOOTER_MESSAGE, R_TYPE_ID);
    }

    /**
     * ah_messages_activity_footer_send のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivityFooterSend(Context aContext) {
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY_FOOTER_SEND, R_TYPE_ID);
    }

    /**
     * ah_messages_activity_list_view のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivityListView(Context aContext) {
        // Type id. If the layout that declares this id is missing from the app, the result is 0.
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY_LIST_VIEW, R_TYPE_ID);
    }

    /**
     * progress_post_data のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForProgressPostData(Context aContext) {
        // String counterpart of progress_get_data for the POST names; like that one, it has no ah_
        // prefix.
        return getResourceId(aContext, R_PROGRESS_POST_DATA, R_TYPE_STRING);
    }

    /**
     * error_http_post のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForErrorHttpPost(Context aContext) {
        // Resolves error_http_post as a string, paired with error_http_get above.
        return getResourceId(aContext, R_ERROR_HTTP_POST, R_TYPE_STRING);
    }

    /**
     * ah_messages_list_item_admin のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesListItemAdmin(Context aContext) {
        // Admin and user rows are separate layout names, each paired with its own text and time ID
        // names below.
        return getResourceId(aContext, R_AH_MESSAGES_LIST_ITEM_ADMIN, R_TYPE_LAYOUT);
    }


    /**
     * ah_messages_list_item_admin_text のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesListItemAdminText(Context aContext) {
        // Example: an admin-row layout declaring @+id/ah_messages_list_item_admin_text makes this
        // nonzero; without that declaration it is 0.
        return getResourceId(aContext, R_AH_MESSAGES_LIST_ITEM_ADMIN_TEXT, R_TYPE_ID);
    }

    /**
     * ah_messages_list_item_admin_time のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesListItemAdminTime(Context aContext) {
        // Time view ID of the admin row, looked up the same way as the text ID above.
        return getResourceId(aContext, R_AH_MESSAGES_LIST_ITEM_ADMIN_TIME, R_TYPE_ID);
    }

    /**
     * ah_messages_list_item_user のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesListItemUser(Context aContext) {
        // User-row layout, the counterpart of getResourceIdForAhMessagesListItemAdmin.
        return getResourceId(aContext, R_AH_MESSAGES_LIST_ITEM_USER, R_TYPE_LAYOUT);
    }

    /**
     * ah_messages_list_item_user_text のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesListItemUserText(Context aContext) {
        // User-row text ID; it is a different name from the admin text ID, so the two never
        // resolve to the same view.
        return getResourceId(aContext, R_AH_MESSAGES_LIST_ITEM_USER_TEXT, R_TYPE_ID);
    }

    /**
     * ah_messages_list_item_user_time のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesListItemUserTime(Context aContext) {
        // User-row time ID, the counterpart of the admin time lookup.
        return getResourceId(aContext, R_AH_MESSAGES_LIST_ITEM_USER_TIME, R_TYPE_ID);
    }

    /**
     * ah_register_profile_activity のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterProfileActivity(Context aContext) {
        // Layout type for the profile-registration screen.
        return getResourceId(aContext, R_AH_REGISTER_PROFILE_ACTIVITY, R_TYPE_LAYOUT);
    }

    /**
     * ah_register_profile_activity_header_next のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterProfileActivityHeaderNext(Context aContext) {
        // View-ID lookup; header_next is declared as an id, not as a string.
        return getResourceId(aContext, R_AH_REGISTER_PROFILE_ACTIVITY_HEADER_NEXT, R_TYPE_ID);
    }

    /**
     * ah_register_profile_activity_edit_name のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterProfileActivityEditName(Context aContext) {
        // Edit-name ID of the profile screen, kept separate from the issue screen's edit-name ID
        // below.
        return getResourceId(aContext, R_AH_REGISTER_PROFILE_ACTIVITY_EDIT_NAME, R_TYPE_ID);
    }

    /**
     * ah_register_issue_activity のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterIssueActivity(Context aContext) {
        // Layout type for the issue-registration screen.
        return getResourceId(aContext, R_AH_REGISTER_ISSUE_ACTIVITY, R_TYPE_LAYOUT);
    }

    /**
     * ah_register_issue_activity_header_send のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterIssueActivityHeaderSend(Context aContext) {
        // View-ID lookup for the header send control name.
        return getResourceId(aContext, R_AH_REGISTER_ISSUE_ACTIVITY_HEADER_SEND, R_TYPE_ID);
    }

    /**
     * ah_register_issue_activity_edit_name のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterIssueActivityEditName(Context aContext) {
        // Issue-screen edit-name ID; the value differs from the profile-screen one, so the two
        // return different IDs.
        return getResourceId(aContext, R_AH_REGISTER_ISSUE_ACTIVITY_EDIT_NAME, R_TYPE_ID);
    }

    /**
     * ah_register_issue_activity_edit_body のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterIssueActivityEditBody(Context aContext) {
        // View ID for the body field name of the issue screen.
        return getResourceId(aContext, R_AH_REGISTER_ISSUE_ACTIVITY_EDIT_BODY, R_TYPE_ID);
    }

    /**
     * ah_register_issue_activity_checked のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhRegisterIssueActivityChecked(Context aContext) {
        // The checked name is read as a view ID, so it names a view, not a string or a state.
        return getResourceId(aContext, R_AH_REGISTER_ISSUE_ACTIVITY_CHECKED, R_TYPE_ID);
    }

    /**
     * success_register_issue のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForSuccessRegisterIssue(Context aContext) {
        // String lookup, unlike the four issue-screen view IDs above it.
        return getResourceId(aContext, R_SUCCESS_REGISTER_ISSUE, R_TYPE_STRING);
    }

    /**
     * ah_messages_activity_rate_button のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivityRateButton(Context aContext) {
        // Read as a string, so a view declared with this name as its id would not be returned
        // here.
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY_RATE_BUTTON, R_TYPE_STRING);
    }

    /**
     * ah_messages_activity_rate_error のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivityRateError(Context aContext) {
        // String lookup for the rate error name.
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY_RATE_ERROR, R_TYPE_STRING);
    }

    /**
     * ah_faq_items_activity のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivity(Context aContext) {
        // Layout type for the FAQ list screen.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY, R_TYPE_LAYOUT);
    }

    /**
     * ah_faq_items_activity_cover_layer のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityCoverLayer(Context aContext) {
        // View ID for the cover layer name.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_COVER_LAYER, R_TYPE_ID);
    }

    /**
     * ah_faq_items_activity_list_view のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityListView(Context aContext) {
        // View ID for the FAQ list view name.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_LIST_VIEW, R_TYPE_ID);
    }

    /**
     * ah_faq_items_activity_list_empty のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityListEmpty(Context aContext) {
        // View ID for the empty-list name, parallel to the main screen's list-empty lookup.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_LIST_EMPTY, R_TYPE_ID);
    }

    /**
     * ah_faq_items_activity_header_title のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityHeaderTitle(Context aContext) {
        // View ID for the header title name of the FAQ list screen.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_HEADER_TITLE, R_TYPE_ID);
    }

    /**
     * ah_faq_items_activity_footer_feedback のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityFooterFeedback(Context aContext) {
        // View ID for the feedback footer name.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_FOOTER_FEEDBACK, R_TYPE_ID);
    }

    /**
     * ah_faq_items_activity_footer_history のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityFooterHistory(Context aContext) {
        // View ID for the history footer name.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_FOOTER_HISTORY, R_TYPE_ID);
    }

    /**
     * ah_faq_items_unread_badge のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsUnreadBadge(Context aContext) {
        // Read as a view ID, so the unread badge must be a declared id, unlike ah_new_badge, which
        // is fetched as a drawable.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_UNREAD_BADGE, R_TYPE_ID);
    }

    /**
     * ah_faq_items_activity_header_title のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemsActivityHeaderTitleText(Context aContext) {
        // Uses the same name and type as getResourceIdForAhFaqItemsActivityHeaderTitle, so both
        // getters always return the same ID.
        return getResourceId(aContext, R_AH_FAQ_ITEMS_ACTIVITY_HEADER_TITLE, R_TYPE_ID);
    }

    /**
     * ah_faq_item_detail_activity のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemDetailActivity(Context aContext) {
        // Layout type for the FAQ detail screen.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY, R_TYPE_LAYOUT);
    }

    /**
     * ah_faq_item_detail_activity_header_title のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemDetailActivityHeaderTitle(Context aContext) {
        // Passes the HEDAR constant, whose value is ah_faq_item_detail_activity_header_title.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_HEDAR_TITLE, R_TYPE_ID);
    }

    /**
     * ah_faq_item_detail_activity_footer_button のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityFooterButton(Context aContext) {
        // View ID for the detail footer button name.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_FOOTER_BUTTON, R_TYPE_ID);
    }

    /**
     * ah_faq_item_detail_activity_like_button のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityLikeButton(Context aContext) {
        // View ID of like_button; the liked_button string comes from a separate getter below.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_BUTTON, R_TYPE_ID);
    }

    /**
     * ah_messages_activity_get_message_error のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhMessagesActivityGetMessageError(Context aContext) {
        // String lookup named for the messages screen, though it sits among the FAQ getters.
        return getResourceId(aContext, R_AH_MESSAGES_ACTIVITY_GET_MESSAGE_ERROR, R_TYPE_STRING);
    }

    /**
     * ah_faq_item_detail_activity_like_label のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityLikeLabel(Context aContext) {
        // Reads the like_label view ID; its liked_label string counterpart comes from the getter
        // two below.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL, R_TYPE_ID);
    }

    /**
     * ah_faq_item_detail_activity_liked_button のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityLikeButtonString(Context aContext) {
        // The value is ah_faq_item_detail_activity_liked_button, read as a string, even though the
        // method and constant say LikeButton.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_BUTTON_STRING, R_TYPE_STRING);
    }

    /**
     * ah_faq_item_detail_activity_liked_label のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityLikeLabelString(Context aContext) {
        // String lookup for liked_label, distinct from the like_label view ID above.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL_STRING, R_TYPE_STRING);
    }

    /**
     * ah_faq_item_detail_activity_liked_label_thankyou のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityLikeLabelThankYouString(Context aContext) {
        // String lookup for the liked_label_thankyou name.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL_THANKYOU_STRING, R_TYPE_STRING);
    }

    /**
     * ah_faq_item_detail_activity_liked_label_thanked のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityLikeLabelThankedString(Context aContext) {
        // String lookup for the liked_label_thanked name, a different resource from the thankyou
        // one.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_LIKE_LABEL_THANKED_STRING, R_TYPE_STRING);
    }

    /**
     * ah_faq_item_detail_activity_detail_header のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAHFaqItemDetailActivityDetailHeaderTitle(Context aContext) {
        // Passes the HEADER_TITLE constant, whose value is ..._detail_header. This therefore
        // differs from getResourceIdForAhFaqItemDetailActivityHeaderTitle, which resolves
        // ..._header_title.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_HEADER_TITLE, R_TYPE_ID);
    }

    /**
     * ah_faq_item_detail_activity_webview のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhFaqItemDeatailActivityWebView(Context aContext) {
        // View ID for the webview name of the detail screen.
        return getResourceId(aContext, R_AH_FAQ_ITEM_DETAIL_ACTIVITY_WEBVIEW, R_TYPE_ID);
    }

    /**
     * ah_gcm_push_ticker のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushTicker(Context aContext) {
        // Notification text names are all strings; a missing one gives 0 here.
        return getResourceId(aContext, AH_GCM_PUSH_TICKER, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_title のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushTitle(Context aContext) {
        // String lookup for the notification title name.
        return getResourceId(aContext, AH_GCM_PUSH_TITLE, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_text のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushText(Context aContext) {
        // String lookup for the notification text name.
        return getResourceId(aContext, AH_GCM_PUSH_TEXT, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_review_ticker のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushReviewTicker(Context aContext) {
        // Review-notification names mirror the plain ticker, title and text set with a review_
        // infix.
        return getResourceId(aContext, AH_GCM_PUSH_REVIEW_TICKER, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_review_title のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushReviewTitle(Context aContext) {
        // String lookup for the review title name.
        return getResourceId(aContext, AH_GCM_PUSH_REVIEW_TITLE, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_review_text のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushReviewText(Context aContext) {
        // String lookup for the review text name.
        return getResourceId(aContext, AH_GCM_PUSH_REVIEW_TEXT, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_vibrateconfig のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushVibrateConfig(Context aContext) {
        // Read as a string resource, so the value comes back as text even if it represents a
        // setting.
        return getResourceId(aContext, AH_GCM_PUSH_VIBRATECONFIG, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_lightconfig のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushLightConfig(Context aContext) {
        // Same string handling as the vibrate setting.
        return getResourceId(aContext, AH_GCM_PUSH_LIGHTCONFIG, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_soundconfig のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushSoundConfig(Context aContext) {
        // Same string handling for the sound setting.
        return getResourceId(aContext, AH_GCM_PUSH_SOUNDCONFIG, R_TYPE_STRING);
    }

    /**
     * ah_gcm_push_autocancel のリソースIDを取得します
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForAhGcmPushAutoCancel(Context aContext) {
        // Same string handling for the auto-cancel setting.
        return getResourceId(aContext, AH_GCM_PUSH_AUTOCANCEL, R_TYPE_STRING);
    }

    /**
     * 次の画面を左からスライドして表示するアニメーション
     *
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForSlideLeftInAnim(Context aContext) {
        // Type anim; the name begins with ah_next_activity, so it belongs to the entering screen.
        return getResourceId(aContext, R_AH_SLIDE_LEFT_IN, R_TYPE_ANIMATION);
    }

    /**
     * 次の画面を右からスライドして表示するアニメーション
     *
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForSlideRightInAnim(Context aContext) {
        // Right-in counterpart of the left-in lookup; the two are separate resources.
        return getResourceId(aContext, R_AH_SLIDE_RIGHT_IN, R_TYPE_ANIMATION);
    }

    /**
     * 現在の画面を左にスライドして終了するアニメーション
     *
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForSlideLeftOutAnim(Context aContext) {
        // The name begins with ah_current_activity, so it belongs to the leaving screen.
        return getResourceId(aContext, R_AH_SLIDE_LEFT_OUT, R_TYPE_ANIMATION);
    }

    /**
     * 現在の画面を右にスライドして終了するアニメーション
     *
     * @param aContext プロジェクトコンテキスト
     * @return リソースID
     */
    public static int getResourceIdForSlideRightOutAnim(Context aContext) {
        // If the name is missing the result is 0, which Activity.overridePendingTransition treats
        // as no animation for that side.
        return getResourceId(aContext, R_AH_SLIDE_RIGHT_OUT, R_TYPE_ANIMATION);
    }
}
