/*
 * Builds one row of the issue list entirely in code for each IssueEntity, without inflating or
 * reusing any layout. Each row is a RelativeLayout that pins the last-message date to the right
 * edge and places a new-message badge to the left of the date. The message text fills the
 * remaining width to the left of the badge. The badge shows only when the entry has unread
 * messages.
 */
package jp.renrevex.apphelp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.renrevex.apphelp.database.IssueEntity;
import jp.renrevex.apphelp.util.AHResourceUtils;

/**
 * 問合せ一覧画面のListViewのアダプタークラス.
 */
class AHIssueListAdapter extends ArrayAdapter<IssueEntity> {

    /**
     * コンストラクタ. Activityからこのクラスをnewしてインスタンスを作る場合に、このコンストラクタを使う.
     * @param aContext Activityなどのコンテキスト
     * @param aResource このListViewのアイテムが１行のレイアウト
     * @param aObjects ArrayList IssueEntityのリスト
     */
    public AHIssueListAdapter(final Context aContext, final int aResource, final List<IssueEntity> aObjects) {
        // The resource id is only handed to ArrayAdapter; rows never come from it, because getView
        // builds its own views and never calls the superclass version.
        super(aContext, aResource, aObjects);
    }

    /**
     * オーバーライドメソッド.
     * エントリを１行分各ウィジットに設定して、１行分のビュークラスにして返す.
     * @param aPosition このListViewの何番目か
     * @param aConvertView コンバートビュー
     * @param aParent 親のビュー
     * @return このListViewの１アイテムがエントリをセットした各ウィジットを張り付けたレイアウト
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int aPosition, final View aConvertView, final ViewGroup aParent) {
        // A fresh RelativeLayout is created on every call and aConvertView is never used, so each
        // row's views and generated ids are new each time.
        Context context = this.getContext();

        RelativeLayout relativelayout = new RelativeLayout(context);

        IssueEntity entry = this.getItem(aPosition);
          // A null item yields an empty layout rather than a row with blank fields.
          if(entry != null){

            // 最終メッセージ送信日付
            TextView lastMessageTextView = new TextView(context);
            lastMessageTextView.setText(entry.getLastMessageSentDatetimeText());
            // The date view needs an id because the badge is placed LEFT_OF it. Generated ids are
            // non-zero and never repeat, so the rule always points at this view.
            int lastMessageTextViewId = View.generateViewId(); // IDを生成
            lastMessageTextView.setId(lastMessageTextViewId);
            RelativeLayout.LayoutParams relativelayoutparam1 
                = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativelayoutparam1.addRule(RelativeLayout.CENTER_VERTICAL);
            relativelayoutparam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Margins are raw pixels, not density-independent units.
            relativelayoutparam1.setMargins(20, 20, 20, 20);
            relativelayout.addView(lastMessageTextView, relativelayoutparam1);

            // Newバッジ
            ImageView newImageView = new ImageView(context);
            newImageView.setImageResource(AHResourceUtils.getResourceIdForNewBadge(context));
            int newImageViewId = View.generateViewId(); // IDを生成
            newImageView.setId(newImageViewId);
            RelativeLayout.LayoutParams relativelayoutparam2 
                = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchoring to the date view's generated id keeps the badge immediately left of the
            // date, however wide the date text is.
            relativelayoutparam2.addRule(RelativeLayout.LEFT_OF, lastMessageTextViewId);
            relativelayoutparam2.addRule(RelativeLayout.CENTER_VERTICAL);
            relativelayout.addView(newImageView, relativelayoutparam2);

            // 未読メッセージ数が1以上ならNewバッジを表示
            boolean isVisible = 0 < entry.getUnreadMessageCount();
            // GONE rather than INVISIBLE frees the badge's space; RelativeLayout then follows the
            // badge's own LEFT_OF rule, so the message ends at the date instead.
            newImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            // メッセージテキスト
            TextView messageTextView = new TextView(context);
            // Size 18 is in scaled pixels, the default unit of setTextSize, while the padding
            // below is in raw pixels.
            messageTextView.setTextSize(18);
            messageTextView.setTextColor(Color.BLACK);
            messageTextView.setPadding(23, 35, 23, 35);
            messageTextView.setSingleLine(true);
            messageTextView.setEllipsize(TextUtils.TruncateAt.END);
            messageTextView.setText(entry.getMessage());
            RelativeLayout.LayoutParams relativelayoutparam3 
                = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With FILL_PARENT width and a LEFT_OF rule, the text spans from the parent's left
            // edge to the badge. Single-line ellipsizing cuts a long message with an ellipsis at
            // that boundary.
            relativelayoutparam3.addRule(RelativeLayout.LEFT_OF, newImageViewId);
            relativelayout.addView(messageTextView, relativelayoutparam3);
          }

        return relativelayout;
    }
}
