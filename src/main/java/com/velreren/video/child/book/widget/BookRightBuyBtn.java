/*
 * Shows a book's price and buy action from one item's string fields, picking between a "buy"
 * layout and a membership prompt, then sends one statistics tag and installs a click listener per
 * call. The three constructors chain to the last one, which inflates the layout and binds the six
 * view fields, so bindData must only be called after construction has finished. Each bindData call
 * overwrites text, visibility, tag and listener from the new item, except for the fields noted
 * below.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.book.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.item._B;

public class BookRightBuyBtn extends RelativeLayout {
    /**
     * Holds the statistics object from the most recent non-null bindData call; it stays null until
     * then.
     */
    BabelStatics pingbackStatics;

    @BindView(3880)
    FontTextView txtBookFloat;
    @BindView(3882)
    FontTextView txtBookPriceCurrent;
    @BindView(3883)
    FontTextView txtBookPriceOriginal;
    @BindView(3887)
    FontTextView txtPriceDiscount;
    @BindView(3282)
    LinearLayout layoutBookNeedBuy;
    @BindView(3881)
    FontTextView txtBookNeedVip;
    /**
     * Tag sent on each bind; it is recomputed from the item every call, so a value from an earlier
     * item never carries over.
     */
    String pingbackTag = "book_infor_nocount";

    public BookRightBuyBtn(Context context) {
        this(context, null);
    }

    public BookRightBuyBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BookRightBuyBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is attached to this view itself, so the bound views are children of this
        // RelativeLayout.
        View v = inflate(context, R.layout.book_right_buy_btn, this);
        ButterKnife.bind(this, v);
    }

    /**
     * A null item returns early with views, tag and click listener left as they were. The tag
     * field is reset to the no-count tag on each call before the rules below are applied.
     */
    public void bindData(_B data, final BabelStatics pingbackStatics) {
        if (data == null) {
            return;
        }
        this.pingbackStatics = pingbackStatics;
        pingbackTag = "book_infor_nocount";
        // An original price shows as struck-through text and upgrades the tag to
        // "book_infor_count"; without it the view is hidden.
        if (StringUtils.isEmpty(data.getStrOtherInfo("oriPrice"))) {
            txtBookPriceOriginal.setVisibility(GONE);
            } else {
                txtBookPriceOriginal.setVisibility(VISIBLE);
                //原价加删除线
                txtBookPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                txtBookPriceOriginal.setText(data.getStrOtherInfo("oriPrice") + "奇豆");
                pingbackTag = "book_infor_count";
        }
        String status = data.getStrOtherInfo("status");
        // Any status other than "buy" or "buyMember" leaves the two action views and the float
        // view as the previous bind set them.
        if (StringUtils.equals((CharSequence) status, (CharSequence) "buy")) {
            layoutBookNeedBuy.setVisibility(VISIBLE);
            txtBookNeedVip.setVisibility(GONE);

            //如果有浮层，设置浮层
            txtBookFloat.setBackground(null);
            // Without meta the float text is cleared.
            if (!CollectionUtils.isNullOrEmpty(data.meta)) {
                // Only the first meta entry is read; later entries are ignored.
                txtBookFloat.setText(data.meta.get(0).text);
            } else {
                txtBookFloat.setText("");
            }

        } else if (StringUtils.equals((CharSequence) status, (CharSequence) "buyMember")) {
            //开通会员
            layoutBookNeedBuy.setVisibility(GONE);
            txtBookNeedVip.setVisibility(VISIBLE);

            // The membership text falls back to a fixed label when meta is missing or its first
            // text is empty.
            if (!CollectionUtils.isNullOrEmpty(data.meta) && (!StringUtils.isEmpty(data.meta.get(0).text))) {
                txtBookNeedVip.setText(data.meta.get(0).text);
            } else {
                txtBookNeedVip.setText("开通会员");
            }

            //浮层
            txtBookFloat.setBackgroundResource(R.drawable.book_vip_float_bg);
            txtBookFloat.setText("");

            // Example: original price "30", status "buyMember" and no discount end with tag
            // "book_infor_buyvip".
            pingbackTag = "book_infor_buyvip";
        }

        txtBookPriceCurrent.setText(data.getStrOtherInfo("price") + "奇豆");
        // A discount wins over every earlier tag choice, so any item with a discount is reported
        // as "book_infor_vipcount".
        if (!StringUtils.isEmpty(data.getStrOtherInfo("discount"))) {
            txtPriceDiscount.setVisibility(View.VISIBLE);
            txtPriceDiscount.setText(data.getStrOtherInfo("discount"));
            pingbackTag = "book_infor_vipcount";
        } else {
            txtPriceDiscount.setVisibility(View.GONE);
        }

        // Sent on every bind, so rebinding the same item reports it again.
        PingbackSender.send(pingbackStatics, pingbackTag);

        final String finalStatus = status;
        // The listener receives the status read above, so clicks follow the item from the latest
        // bind.
        setOnClickListener(new BuyButtonClickListener(this, finalStatus));
    }


}
