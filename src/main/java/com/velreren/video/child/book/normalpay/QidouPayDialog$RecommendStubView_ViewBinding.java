/*
 * ButterKnife binding for QidouPayDialog$RecommendStubView. The constructor looks up each view by
 * id in the inflated source, stores it in the target's fields and wires the row's click listener.
 * unbind reverses all of this. The constructor is marked for the UI thread, and a second unbind is
 * rejected.
 */
package com.velreren.video.child.book.normalpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.BookResourceIds;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class QidouPayDialog$RecommendStubView_ViewBinding<T extends QidouPayDialog$RecommendStubView> implements Unbinder {
    protected T target;
    private View clickView;

    @UiThread
    public QidouPayDialog$RecommendStubView_ViewBinding(T target, View source) {
        this.target = target;
        // The description string appears in the error ButterKnife raises if the id is missing from
        // source. This one view serves as both field and click target.
        View findRequiredView = Utils.findRequiredView(source, BookResourceIds.book_recommand, "field 'bookRecommand' and method 'onRecommandClick'");
        target.bookRecommand = Utils.castView(findRequiredView, BookResourceIds.book_recommand, "field 'bookRecommand'", RelativeLayout.class);
        // Kept so unbind can detach the listener after the target's fields are cleared.
        this.clickView = findRequiredView;
        findRequiredView.setOnClickListener(new RecommendClickListener(this, target));
        // The remaining views are looked up and cast in one step, so a missing id or a wrong type
        // fails at bind time rather than later.
        target.couponInfoImage = Utils.findRequiredViewAsType(source, BookResourceIds.coupon_info_image, "field 'couponInfoImage'", FrescoImageView.class);
        target.recommandDiscountRecommand = Utils.findRequiredViewAsType(source, BookResourceIds.recommand_discount_recommand, "field 'recommandDiscountRecommand'", FontTextView.class);
        target.bookNameRecommand = Utils.findRequiredViewAsType(source, BookResourceIds.book_name_recommand, "field 'bookNameRecommand'", FontTextView.class);
        target.bookAmountRecommand = Utils.findRequiredViewAsType(source, BookResourceIds.book_amount_recommand, "field 'bookAmountRecommand'", FontTextView.class);
        target.qidouChargeRecommand = Utils.findRequiredViewAsType(source, BookResourceIds.qidou_charge_recommand, "field 'qidouChargeRecommand'", FontTextView.class);
        target.qidouNoDiscountRecommand = Utils.findRequiredViewAsType(source, BookResourceIds.qidou_no_discount_recommand, "field 'qidouNoDiscountRecommand'", FontTextView.class);
        target.bookMark2 = Utils.findRequiredViewAsType(source, BookResourceIds.book_mark2, "field 'bookMark2'", ImageView.class);
        target.suitDetail = Utils.findRequiredViewAsType(source, BookResourceIds.suit_detail, "field 'suitDetail'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.bookRecommand = null;
        target.couponInfoImage = null;
        target.recommandDiscountRecommand = null;
        target.bookNameRecommand = null;
        target.bookAmountRecommand = null;
        target.qidouChargeRecommand = null;
        target.qidouNoDiscountRecommand = null;
        target.bookMark2 = null;
        target.suitDetail = null;
        // Removing the listener drops the view's hold on the listener, which was built with this
        // binding and the target.
        this.clickView.setOnClickListener(null);
        this.clickView = null;
        this.target = null;
    }
}
