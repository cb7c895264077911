/*
 * ButterKnife binding for PrizeContactFragment: the constructor looks up each view by id in the
 * inflated source, assigns it to the fragment's fields and routes clicks on the cancel and confirm
 * buttons to the fragment's onClick. unbind reverses this once, clearing the fields and detaching
 * both listeners.
 */
package com.velreren.video.child.elrenia.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class PrizeContactFragment_ViewBinding implements Unbinder {
  private PrizeContactFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own button field has been
   * cleared.
   */
  private View cancelBtnView;

  private View confirmBtnView;

  public PrizeContactFragment_ViewBinding(final PrizeContactFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mNameEdit'", EditText.class);
    target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.phone_num_edit, "field 'mPhoneNumEdit'", EditText.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", EditText.class);
    // Each button is found once as a plain View, then cast for the field and given a listener, so
    // the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    cancelBtnView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'mAddressLayout'", LinearLayout.class);
    target.mPhoneNumLayou = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneNumLayou'", LinearLayout.class);
    target.mUserNameLayout = Utils.findRequiredViewAsType(source, R.id.user_name_layout, "field 'mUserNameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrizeContactFragment target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mNameEdit = null;
    target.mPhoneNumEdit = null;
    target.mAddressEdit = null;
    target.mCancelBtn = null;
    target.mConfirmBtn = null;
    target.mAddressLayout = null;
    target.mPhoneNumLayou = null;
    target.mUserNameLayout = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
