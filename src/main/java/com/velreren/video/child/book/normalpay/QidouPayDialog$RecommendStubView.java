/*
 * Holds the views of the recommended-set row that QidouPayDialog inflates from a ViewStub, and
 * handles taps on that row. The dialog creates one instance from itself and the inflated view, and
 * ButterKnife fills the fields through the matching binding class. A tap changes the dialog's
 * shared selection state. It sets recommendSelected, styles this row as selected and the dialog's
 * default row as unselected, refreshes the price and discount summary from the dialog's setInfo,
 * and relabels the buy button. onBuyBtnClick later reads that label to decide what to do.
 */
package com.velreren.video.child.book.normalpay;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.book.BookColor;
import com.velreren.video.child.book.BookDimen;
import com.velreren.video.child.book.BookDrawable;
import com.velreren.video.child.book.BookResourceIds;
import com.velreren.video.child.book.BookString;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.view.FontTextView;

public class QidouPayDialog$RecommendStubView {

    @BindView(BookResourceIds.book_recommand)
    RelativeLayout bookRecommand;

    @BindView(BookResourceIds.coupon_info_image)
    FrescoImageView couponInfoImage;

    @BindView(BookResourceIds.recommand_discount_recommand)
    FontTextView recommandDiscountRecommand;

    @BindView(BookResourceIds.book_name_recommand)
    FontTextView bookNameRecommand;

    @BindView(BookResourceIds.book_amount_recommand)
    FontTextView bookAmountRecommand;

    @BindView(BookResourceIds.qidou_charge_recommand)
    FontTextView qidouChargeRecommand;

    @BindView(BookResourceIds.qidou_no_discount_recommand)
    FontTextView qidouNoDiscountRecommand;

    @BindView(BookResourceIds.book_mark2)
    ImageView bookMark2;

    @BindView(BookResourceIds.suit_detail)
    FontTextView suitDetail;

    /**
     * Owning dialog. The click handler reads setInfo and accountData from it and restyles its
     * views.
     */
    final QidouPayDialog dialog;

    public QidouPayDialog$RecommendStubView(QidouPayDialog dialog, View view) {
        this.dialog = dialog;
        // Fills the @BindView fields and attaches the row's click handler, so every bound id must
        // exist under view.
        ButterKnife.bind(this, view);
    }

    @OnClick({BookResourceIds.book_recommand})
    public void onRecommandClick(View v) {
        // Read by onBuyBtnClick and createOrder, so the login restart and the order both use the
        // recommended set instead of the default book.
        this.dialog.recommendSelected = true;
        // dialog.recommendStubView is this same instance when the dialog built it in updateViews.
        // The selected look set here mirrors the unselected look set there and in
        // onDefaultBookItemClick.
        this.dialog.recommendStubView.bookRecommand.setBackground(this.dialog.context.getResources().getDrawable(BookDrawable.pay_item_selected_bg));
        this.dialog.recommendStubView.bookMark2.setImageResource(BookDrawable.pay_mark_selected);
        this.dialog.recommendStubView.bookNameRecommand.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_selected_text));
        this.dialog.recommendStubView.bookNameRecommand.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.dialog.recommendStubView.bookAmountRecommand.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_selected_text));
        this.dialog.recommendStubView.qidouChargeRecommand.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dialog.getContext().getResources().getDimensionPixelSize(BookDimen.pay_selected_price_size));
        this.dialog.recommendStubView.qidouChargeRecommand.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_selected_price));
        this.dialog.recommendStubView.qidouChargeRecommand.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.dialog.recommendStubView.qidouNoDiscountRecommand.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_selected_origin_price));
        // The default row gets the unselected drawable, colours, size and weight, so only one row
        // looks selected.
        this.dialog.bookDefault.setBackground(this.dialog.context.getResources().getDrawable(BookDrawable.pay_item_unselected_bg));
        this.dialog.bookMark1.setImageResource(BookDrawable.pay_mark_unselected);
        this.dialog.bookName.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_unselected_text));
        this.dialog.bookName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.dialog.bookAmount.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_unselected_text));
        this.dialog.qidouCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dialog.getContext().getResources().getDimensionPixelSize(BookDimen.pay_unselected_price_size));
        this.dialog.qidouCharge.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_unselected_price));
        this.dialog.qidouCharge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.dialog.qidouNoDiscount.setTextColor(this.dialog.context.getResources().getColor(BookColor.pay_unselected_origin_price));
        // Unlike updateViews, this hides the membership row when the set has no saving, so
        // switching rows never leaves the default book's saving on screen.
        if (StringUtils.isEmpty(this.dialog.setInfo.getSaveMoney())) {
            this.dialog.membershipDiscount.setVisibility(View.GONE);
        } else {
            this.dialog.membershipDiscount.setVisibility(View.VISIBLE);
            this.dialog.qidouDiscount.setText(" -" + this.dialog.setInfo.getSaveMoney() + "奇豆");
        }
        // The summary now shows the set's price; for example, 50 becomes "50奇豆".
        this.dialog.qidouActual.setText(this.dialog.setInfo.getPrice() + "奇豆");
        // The label is recomputed against the set price. With price 50 and a balance text of "40",
        // the label becomes recharge. 0 is the fallback value passed when parsing the balance.
        if (!PassportUtils.isLogin()) {
            this.dialog.qidouBuy.setText(this.dialog.context.getString(BookString.pay_btn_login));
        } else if (this.dialog.setInfo.getPrice() > StringUtils.toLong(this.dialog.accountData.getRest(), 0L)) {
            this.dialog.qidouBuy.setText(this.dialog.context.getString(BookString.pay_btn_recharge));
        } else {
            this.dialog.qidouBuy.setText(this.dialog.context.getString(BookString.pay_btn_buy));
        }
        // A new SuitDetailClickListener is installed on every tap and replaces the previous one.
        this.suitDetail.setOnClickListener(new SuitDetailClickListener(this));
        // Click statistics carry the recommended set's id and type.
        Map<String, String> extraMap = new HashMap();
        extraMap.put("aid", this.dialog.setInfo.getEntityId());
        extraMap.put("bookt", this.dialog.setInfo.getEntityType());
        PingbackSender.sendClick("book_information", "book_paypopup_recommend", "book_paypopup_recommend_advisebook", extraMap);
        PingbackHelper.sendClick(this.dialog.getPingback().setBlock(this.dialog.getPopupTag()).setRseat("book_paypopup_recbooks"));
    }
}
