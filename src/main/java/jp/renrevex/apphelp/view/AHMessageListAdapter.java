/*
 * Backs the message thread list, choosing for each row between an admin layout and an end-user
 * layout, both inflated fresh on every call. Admin messages of the review-request type get an
 * extra button. It records a KPI click for the issue and then opens this app's store page. The
 * button reads the issue id and the activity from fields: the id is overwritten each time an admin
 * row is drawn, and the activity comes only from setActivity. Rows are never enabled, so they
 * cannot be tapped as list items.
 */
package jp.renrevex.apphelp.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jp.renrevex.apphelp.database.MessageEntity;
import jp.renrevex.apphelp.http.AHKpiManager;
import jp.renrevex.apphelp.logic.AHLog;
import jp.renrevex.apphelp.util.AHResourceUtils;

/**
 * SDKのMessagesActivity用のListViewのアダプタークラス.
 * 管理者メッセージとエンドユーザーメッセージのレイアウトを切り替えて表示する.
 */
class AHMessageListAdapter extends ArrayAdapter<MessageEntity> {

    /** ログタグ. */
    private static final String LOG_TAG = "AHMessageListAdapter";

    /** XMLレイアウトビルダー. */
    private LayoutInflater mLayoutInflater;

    /** issue id. */
    private String mIssueId = "";

    /** activity. */
    private Activity mActivity;

    /**
     * コンストラクタ. Activityからこのクラスをnewしてインスタンスを作る場合に、このコンストラクタを使う.
     * @param aContext Activityなどのコンテキスト
     * @param aTextViewResourceId このListViewのアイテムが１行のレイアウト
     * @param aObjects ArrayList valuesのリスト
     */
    public AHMessageListAdapter(final Context aContext, final int aTextViewResourceId, final List<MessageEntity> aObjects) {
        super(aContext, aTextViewResourceId, aObjects);
        // The inflater is taken once from the constructor's context and reused for every row.
        this.mLayoutInflater = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Activity設定.
     * @param aActivity Activity
     */
    public void setActivity(final Activity aActivity){
        // The activity set here is what the rate button passes to the KPI call.
        this.mActivity = aActivity;
    }

    /**
     * getView.
     * @param aPosition position
     * @param aConvertView convertView
     * @param aParent parent
     * @return ビュー
     */
    @Override
    public View getView(final int aPosition, final View aConvertView, final ViewGroup aParent) {

        // User type 1 selects the admin layout; any other value falls through to the end-user
        // layout.
        MessageEntity entry = this.getItem(aPosition);
        // ユーザー種別1は管理者
        return (1 == entry.getUserType()) ?
                this.getAdminMessageView(aConvertView, entry) : this.getUserMessageView(aConvertView, entry);
    }

    /**
     * 管理者メッセージ描画.
     * @param aView AdminListItemレイアウトXML
     * @param aMessageEntity メッセージ情報のエンティティ
     * @return ビュー
     */
    @SuppressWarnings("deprecation")
    public View getAdminMessageView(final View aView, final MessageEntity aMessageEntity){

        // issueId
        this.mIssueId = aMessageEntity.getIssueId();
        // mIssueId is overwritten on each admin row, so a rate button click uses the id of the
        // admin row drawn most recently. aView is not used; a new view is inflated every time.
        View view = this.mLayoutInflater.inflate(AHResourceUtils.getResourceIdForAhMessagesListItemAdmin(this.getContext()), null);
        
        // message text
        TextView adminTextView = (TextView) view.findViewById(AHResourceUtils.getResourceIdForAhMessagesListItemAdminText(this.getContext()));
        // web、mail、phone、地図住所をリンク化
        adminTextView.setAutoLinkMask(Linkify.ALL);
        // The auto-link mask is set before the text because links are applied when the text is
        // set.
        adminTextView.setText(aMessageEntity.getMessage());

        // datetime text
        TextView adminTimeTextView = (TextView) view.findViewById(AHResourceUtils.getResourceIdForAhMessagesListItemAdminTime(this.getContext()));
        adminTimeTextView.setText(aMessageEntity.getSendDate());

        // rate button (メッセージ種別1はアプリレビュー依頼)
        if(MessageEntity.TYPE_REQUEST_REVIEW == aMessageEntity.getType()){
            Button rateButton = new Button(this.getContext());
            rateButton.setEllipsize(TextUtils.TruncateAt.END); // 省略
            rateButton.setSingleLine(true); // 1行
            rateButton.setText(this.getRateButtonLabel());
            this.setUpRateButton(rateButton);
            // The admin layout must place the message text directly inside a LinearLayout, since
            // the button is appended to that parent after the text.
            LinearLayout rateButttonLayout = (LinearLayout) adminTextView.getParent();
            rateButttonLayout.addView(rateButton);
            // These params, set after addView, replace the defaults so the button spans the
            // parent's width.
            rateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        return view;
    }


    /**
     * エンドユーザーメッセージ描画.
     * @param aView UserListItemレイアウトXML
     * @param aMessageEntity メッセージ情報のエンティティ
     * @return ビュー
     */
    public View getUserMessageView(final View aView, final MessageEntity aMessageEntity){

        View view = this.mLayoutInflater.inflate(AHResourceUtils.getResourceIdForAhMessagesListItemUser(this.getContext()), null);

        // message text
        TextView userTextView = (TextView) view.findViewById(AHResourceUtils.getResourceIdForAhMessagesListItemUserText(this.getContext()));

        // web、mail、phone、地図住所をリンク化
        userTextView.setAutoLinkMask(Linkify.ALL);
        userTextView.setText(aMessageEntity.getMessage());

        // datetime text
        TextView userTimeTextView = (TextView) view.findViewById(AHResourceUtils.getResourceIdForAhMessagesListItemUserTime(this.getContext()));
        userTimeTextView.setText(aMessageEntity.getSendDate());
        
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position disables row selection and item clicks; the rate
        // button still receives its own clicks.
        return false;
    }


    /**
     * Rateボタンのラベル取得.
     * @return 取得したラベルテキスト
     */
    private String getRateButtonLabel(){

        Context context = this.getContext();
        int id = AHResourceUtils.getResourceIdForAhMessagesActivityRateButton(context);
        return context.getString(id);
    }

    /**
     * RateUsボタンを設定.
     * @param aButton RateUsボタン
     */
    private void setUpRateButton(final Button aButton)
    {
        // Googleplay表示
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View aView) {
                // 評価へまわったユーザーをカウントする
                int issueId = Integer.valueOf(AHMessageListAdapter.this.mIssueId);
                // mIssueId must hold a decimal integer string here, since Integer.valueOf parses
                // it at click time.
                AHKpiManager.registerClickReviewButton(AHMessageListAdapter.this.mActivity, issueId);

                // GooglePlay表示へ遷移
                AHMessageListAdapter.this.goToGooglePlay();
            }
        });
    }

    /**
     * googleplay表示へ画面遷移.
     */
    private void goToGooglePlay()
    {
        Context context = this.getContext();
        String key = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + key);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
            context.startActivity(intent);
        }
        // インテントを処理できるアプリが無い場合
        catch(ActivityNotFoundException e){
           // When no app handles the market scheme, the failure is logged and a long toast with
           // the rate-error string is shown instead.
           e.printStackTrace();
           AHLog.d(LOG_TAG, "Google Playが起動できません");
           Toast.makeText(context,
                   AHResourceUtils.getResourceIdForAhMessagesActivityRateError(context),
                   Toast.LENGTH_LONG).show();
        }
    }
}
