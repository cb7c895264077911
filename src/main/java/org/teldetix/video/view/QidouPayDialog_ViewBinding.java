/*
 * Binds the views of QidouPayDialog into its fields and routes clicks on five of them (the default
 * book item, close button, save text, buy button and detail text) to its onViewClicked. Views that
 * only display data are looked up by type without listeners. References to the clickable views are
 * kept here so unbind can detach their listeners, and unbind clears every field the constructor
 * set and may run only once.
 */
package org.teldetix.video.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.R;

public class QidouPayDialog_ViewBinding implements Unbinder {
  private QidouPayDialog target;
  /**
   * There is one field per clickable view, each used only by unbind.
   */
  private View bookDefaultView;
  private View closeBtnView;
  private View qidouSaveView;
  private View qidouBuyView;
  private View bookDetailView;

  /**
   * Every lookup is required: a missing id in source stops the constructor with an exception
   * naming the field, while fields bound before it stay set.
   */
  public QidouPayDialog_ViewBinding(final QidouPayDialog target, View source) {
    this.target = target;

    View view;
    // The ViewStub is found like any other view, so binding has to run before the stub is
    // inflated, since an inflated stub leaves the hierarchy.
    target.recommandStub = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stub_recommand_book, "field 'recommandStub'", ViewStub.class);
    // For clickable views the plain view is found first and then cast, and castView reports a
    // wrong type against the same field name.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_book_item_default, "field 'bookDefault' and method 'onViewClicked'");
    target.bookDefault = butterknife.internal.Utils.castView(view, R.id.layout_book_item_default, "field 'bookDefault'", RelativeLayout.class);
    bookDefaultView = view;
    // Each listener forwards the clicked view itself, so onViewClicked tells the five sources
    // apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.img_pay_qidou_closeBtn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = butterknife.internal.Utils.castView(view, R.id.img_pay_qidou_closeBtn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    // These display views get no listener; only the five clickable ones do.
    target.bookMark1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_book_mark1, "field 'bookMark1'", ImageView.class);
    target.txt_pay_dialog_discount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_pay_dialog_discount, "field 'txt_pay_dialog_discount'", TextView.class);
    target.bookName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_item_book_name, "field 'bookName'", TextView.class);
    target.bookAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_book_amount, "field 'bookAmount'", TextView.class);
    target.qidouCharge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_book_qidou_charge, "field 'qidouCharge'", TextView.class);
    target.qidouNoDiscount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_book_qidou_charge_no_discount, "field 'qidouNoDiscount'", TextView.class);
    target.membershipDiscount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_membership_discount, "field 'membershipDiscount'", RelativeLayout.class);
    target.qidouDiscountMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_qidou_discount_msg, "field 'qidouDiscountMsg'", TextView.class);
    target.qidouDiscount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_qidou_discount, "field 'qidouDiscount'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_save_qidou, "field 'qidouSave' and method 'onViewClicked'");
    target.qidouSave = butterknife.internal.Utils.castView(view, R.id.txt_save_qidou, "field 'qidouSave'", TextView.class);
    qidouSaveView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    target.qidouActualMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_qidou_actual_msg, "field 'qidouActualMsg'", TextView.class);
    target.qidouActual = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_qidou_actual, "field 'qidouActual'", TextView.class);
    target.qidouLeft = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_qidou_left, "field 'qidouLeft'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_qidou_buy, "field 'qidouBuy' and method 'onViewClicked'");
    target.qidouBuy = butterknife.internal.Utils.castView(view, R.id.btn_qidou_buy, "field 'qidouBuy'", Button.class);
    qidouBuyView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
    // The loading view is a CommonAnimLoadingView, so the found view must be of that class or the
    // type check fails.
    target.mLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_view_outline, "field 'mLoadingView'", CommonAnimLoadingView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.txt_book_detail, "field 'bookDetail' and method 'onViewClicked'");
    target.bookDetail = butterknife.internal.Utils.castView(view, R.id.txt_book_detail, "field 'bookDetail'", TextView.class);
    bookDetailView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v){
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    QidouPayDialog target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen fields set by the constructor are cleared, the ViewStub included.
    target.recommandStub = null;
    target.bookDefault = null;
    target.closeBtn = null;
    target.bookMark1 = null;
    target.txt_pay_dialog_discount = null;
    target.bookName = null;
    target.bookAmount = null;
    target.qidouCharge = null;
    target.qidouNoDiscount = null;
    target.membershipDiscount = null;
    target.qidouDiscountMsg = null;
    target.qidouDiscount = null;
    target.qidouSave = null;
    target.qidouActualMsg = null;
    target.qidouActual = null;
    target.qidouLeft = null;
    target.qidouBuy = null;
    target.mLoadingView = null;
    target.bookDetail = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the dialog.
    bookDefaultView.setOnClickListener(null);
    bookDefaultView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    qidouSaveView.setOnClickListener(null);
    qidouSaveView = null;
    qidouBuyView.setOnClickListener(null);
    qidouBuyView = null;
    bookDetailView.setOnClickListener(null);
    bookDetailView = null;
  }
}
