/*
 * Links each bound field of the buy button to its child view by resource id when constructed, and
 * clears them all when unbind is called. Construction and unbind are one-shot: a second unbind
 * throws.
 */
package com.velreren.video.child.book.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.view.FontTextView;

public class BookRightBuyBtn_ViewBinding implements Unbinder {
    private BookRightBuyBtn target;

    /**
     * Each lookup uses the required variant, so a layout missing any of these ids fails at bind
     * time instead of leaving a null field.
     */
    public BookRightBuyBtn_ViewBinding(BookRightBuyBtn target, View source) {
        this.target = target;

        target.txtBookFloat = Utils.findRequiredViewAsType(source, R.id.txt_book_float, "field 'txtBookFloat'", FontTextView.class);
        target.txtBookPriceCurrent = Utils.findRequiredViewAsType(source, R.id.txt_book_price_current, "field 'txtBookPriceCurrent'", FontTextView.class);
        target.txtBookPriceOriginal = Utils.findRequiredViewAsType(source, R.id.txt_book_price_original, "field 'txtBookPriceOriginal'", FontTextView.class);
        target.txtPriceDiscount = Utils.findRequiredViewAsType(source, R.id.txt_price_discount, "field 'txtPriceDiscount'", FontTextView.class);
        target.layoutBookNeedBuy = Utils.findRequiredViewAsType(source, R.id.layout_book_need_buy, "field 'layoutBookNeedBuy'", LinearLayout.class);
        target.txtBookNeedVip = Utils.findRequiredViewAsType(source, R.id.txt_book_need_vip, "field 'txtBookNeedVip'", FontTextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied out and the field cleared first, so a repeated unbind hits the
        // check and throws rather than running twice.
        BookRightBuyBtn target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtBookFloat = null;
        target.txtBookPriceCurrent = null;
        target.txtBookPriceOriginal = null;
        target.txtPriceDiscount = null;
        target.layoutBookNeedBuy = null;
        target.txtBookNeedVip = null;
    }

}
