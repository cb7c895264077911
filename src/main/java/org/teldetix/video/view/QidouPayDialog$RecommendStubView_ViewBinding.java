/*
 * Connects the views of an inflated recommendation layout to the fields of a
 * QidouPayDialog.RecommendStubView, and routes clicks on two of those views to its
 * onRecommandClick. The constructor looks up each view by id and fails if a view is missing or has
 * the wrong type. It keeps the two clickable views so that unbind can later detach their
 * listeners. unbind must run after the constructor and can run only once; it clears every field
 * and listener the constructor set.
 */
package org.teldetix.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.R;

public class QidouPayDialog$RecommendStubView_ViewBinding implements Unbinder {
  private QidouPayDialog.RecommendStubView target;

  /**
   * Held only so that unbind can remove the click listener; it is the same view as
   * target.bookRecommand.
   */
  private View viewBookRecommand;

  private View viewSuitDetail;

  public QidouPayDialog$RecommendStubView_ViewBinding(QidouPayDialog.RecommendStubView target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and findRequiredView uses it in its
    // error when source lacks this id.
    view = Utils.findRequiredView(source, R.id.layout_book_item_recommand, "field 'bookRecommand' and method 'onRecommandClick'");
    target.bookRecommand = Utils.castView(view, R.id.layout_book_item_recommand, "field 'bookRecommand'", RelativeLayout.class);
    viewBookRecommand = view;
    // DebouncingOnClickListener passes a click on to doClick only when no earlier click is still
    // pending, so quick repeated taps reach onRecommandClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommandClick(v);
      }
    });
    target.couponInfoImage = Utils.findRequiredViewAsType(source, R.id.img_book_coupon_info_mark_recommand, "field 'couponInfoImage'", FrescoImageView.class);
    target.recommandDiscountRecommand = Utils.findRequiredViewAsType(source, R.id.txt_pay_dialog_discount_recommand, "field 'recommandDiscountRecommand'", TextView.class);
    target.bookNameRecommand = Utils.findRequiredViewAsType(source, R.id.txt_item_book_name_recommand, "field 'bookNameRecommand'", TextView.class);
    target.bookAmountRecommand = Utils.findRequiredViewAsType(source, R.id.txt_book_amount_recommand, "field 'bookAmountRecommand'", TextView.class);
    target.qidouChargeRecommand = Utils.findRequiredViewAsType(source, R.id.txt_book_qidou_charge_recommand, "field 'qidouChargeRecommand'", TextView.class);
    target.qidouNoDiscountRecommand = Utils.findRequiredViewAsType(source, R.id.txt_book_qidou_charge_no_discount_recommand, "field 'qidouNoDiscountRecommand'", TextView.class);
    target.bookMark2 = Utils.findRequiredViewAsType(source, R.id.img_item_mark2, "field 'bookMark2'", ImageView.class);
    // Both clickable views share onRecommandClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.txt_suit_detail_recommand, "field 'suitDetail' and method 'onRecommandClick'");
    target.suitDetail = Utils.castView(view, R.id.txt_suit_detail_recommand, "field 'suitDetail'", TextView.class);
    viewSuitDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommandClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QidouPayDialog.RecommendStubView target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookRecommand = null;
    target.couponInfoImage = null;
    target.recommandDiscountRecommand = null;
    target.bookNameRecommand = null;
    target.bookAmountRecommand = null;
    target.qidouChargeRecommand = null;
    target.qidouNoDiscountRecommand = null;
    target.bookMark2 = null;
    target.suitDetail = null;

    // The listeners are removed so that the views no longer hold the anonymous classes, which
    // reference target.
    viewBookRecommand.setOnClickListener(null);
    viewBookRecommand = null;
    viewSuitDetail.setOnClickListener(null);
    viewSuitDetail = null;
  }
}
