/*
 * Connects a QidouPayDialog's fields to views in its layout through ButterKnife's Utils lookups
 * and attaches click listeners to five of those views. All lookups are the required kind, so a
 * missing id or a wrong view type fails while the binding is being built. The five clickable views
 * are also kept in private fields so that unbind can detach their listeners. unbind then nulls
 * every bound field on the target and drops the target; a second call throws.
 */
package com.velreren.video.child.book.normalpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.view.FontTextView;

public class QidouPayDialog_ViewBinding<T extends QidouPayDialog> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these fields keeps the raw clickable view apart from the target's typed field, so its
   * listener can still be removed after the target fields are nulled.
   */
  private View closeBtnView;

  private View qidouSaveView;

  private View bookDefaultView;

  private View qidouBuyView;

  private View bookDetailView;

  @UiThread
  public QidouPayDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found as a plain View, cast into the target
    // field, stored in a private field, and then given its listener.
    View view;
    target.recommandStub = Utils.findRequiredViewAsType(source, R.id.iv_book_recommand_stub, "field 'recommandStub'", ViewStub.class);
    // The description string names the field and the click method; ButterKnife uses it in the
    // error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.rl_book_default, "field 'bookDefault' and method 'onDefaultBookItemClick'");
    target.bookDefault = Utils.castView(view, R.id.rl_book_default, "field 'bookDefault'", RelativeLayout.class);
    bookDefaultView = view;
    // Each listener is given this binding and the target and keeps them referenced until unbind
    // clears the listener.
    view.setOnClickListener(new DefaultBookClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_book_pay_back, "field 'closeBtn' and method 'onBindBackClick'");
    target.closeBtn = Utils.castView(view, R.id.btn_book_pay_back, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.bookMark1 = Utils.findRequiredViewAsType(source, R.id.bookMark1, "field 'bookMark1'", ImageView.class);
    target.txt_pay_dialog_discount = Utils.findRequiredViewAsType(source, R.id.txt_pay_dialog_discount, "field 'txt_pay_dialog_discount'", FontTextView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", FontTextView.class);
    target.bookAmount = Utils.findRequiredViewAsType(source, R.id.txt_qidou_amount, "field 'bookAmount'", FontTextView.class);
    target.qidouCharge = Utils.findRequiredViewAsType(source, R.id.txt_qidou_charge, "field 'qidouCharge'", FontTextView.class);
    target.qidouNoDiscount = Utils.findRequiredViewAsType(source, R.id.txt_qidou_no_discount, "field 'qidouNoDiscount'", FontTextView.class);
    target.membershipDiscount = Utils.findRequiredViewAsType(source, R.id.rl_qidou_discount, "field 'membershipDiscount'", RelativeLayout.class);
    target.qidouDiscountMsg = Utils.findRequiredViewAsType(source, R.id.txt_qidou_discount_msg, "field 'qidouDiscountMsg'", FontTextView.class);
    target.qidouDiscount = Utils.findRequiredViewAsType(source, R.id.txt_qidou_discount, "field 'qidouDiscount'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_qidou_save, "field 'qidouSave' and method 'goRegisterVip'");
    target.qidouSave = Utils.castView(view, R.id.txt_qidou_save, "field 'qidouSave'", FontTextView.class);
    qidouSaveView = view;
    view.setOnClickListener(new RegisterVipClickListener(this, target));
    target.qidouActualMsg = Utils.findRequiredViewAsType(source, R.id.txt_qidou_real_price, "field 'qidouActualMsg'", FontTextView.class);
    target.qidouActual = Utils.findRequiredViewAsType(source, R.id.txt_qidou_real_pay, "field 'qidouActual'", FontTextView.class);
    target.qidouLeft = Utils.findRequiredViewAsType(source, R.id.txt_qidou_left, "field 'qidouLeft'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_qidou_buy, "field 'qidouBuy' and method 'onBuyBtnClick'");
    target.qidouBuy = Utils.castView(view, R.id.btn_qidou_buy, "field 'qidouBuy'", Button.class);
    qidouBuyView = view;
    view.setOnClickListener(new BuyClickListener(this, target));
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.pb_book_loading_dialog, "field 'mLoadingView'", CommonAnimLoadingView.class);
    view = Utils.findRequiredView(source, R.id.txt_book_suited_for_age, "field 'bookDetail' and method 'goSuitDetail'");
    target.bookDetail = Utils.castView(view, R.id.txt_book_suited_for_age, "field 'bookDetail'", FontTextView.class);
    bookDetailView = view;
    view.setOnClickListener(new SuitDetailClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because the first unbind sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the bound fields lets the dialog stop holding its views after unbinding.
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

    // Clears the listeners set in the constructor, which releases their references to this binding
    // and the target.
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

    // Cleared last, so a repeated unbind reaches the guard above.
    this.target = null;
  }
}
