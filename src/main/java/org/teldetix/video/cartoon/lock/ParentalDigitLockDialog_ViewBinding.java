/*
 * Binds ParentalDigitLockDialog's number view, title, find-phone text, input container, status
 * text and delete image, and routes clicks on the close view to the dialog's onClick through
 * DebouncingOnClickListener. The delete image gets a field but no click listener here. unbind
 * nulls the six fields, removes the close listener and can run only once.
 */
package org.teldetix.video.cartoon.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.PassWordNumView;

public class ParentalDigitLockDialog_ViewBinding implements Unbinder {
  private ParentalDigitLockDialog target;

  private View viewClose;

  public ParentalDigitLockDialog_ViewBinding(ParentalDigitLockDialog target, View source) {
    this.target = target;

    View view;
    target.mPasswordNumView = ViewFinder.findRequiredViewAsType(source, R.id.password_num_view, "field 'mPasswordNumView'", PassWordNumView.class);
    // The title is looked up under digit_lock_title, so the dialog's layout has to contain that
    // id.
    target.mDialogTitle = ViewFinder.findRequiredViewAsType(source, R.id.digit_lock_title, "field 'mDialogTitle'", TextView.class);
    target.mTvFindPhone = ViewFinder.findRequiredViewAsType(source, R.id.tv_find_phone, "field 'mTvFindPhone'", FontTextView.class);
    target.mPwdInputContainer = ViewFinder.findRequiredView(source, R.id.pwd_input_container, "field 'mPwdInputContainer'");
    target.mTvPwdInputStatus = ViewFinder.findRequiredViewAsType(source, R.id.tv_pwd_input_status, "field 'mTvPwdInputStatus'", TextView.class);
    target.mImgNumDel = ViewFinder.findRequiredViewAsType(source, R.id.img_num_del, "field 'mImgNumDel'", ImageView.class);
    // The close view is not stored on the dialog; this binding keeps it only so unbind can clear
    // its listener.
    view = ViewFinder.findRequiredView(source, R.id.lock_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ParentalDigitLockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks the bindings as cleared, so a second unbind throws above instead of
    // touching the dialog.
    this.target = null;

    target.mPasswordNumView = null;
    target.mDialogTitle = null;
    target.mTvFindPhone = null;
    target.mPwdInputContainer = null;
    target.mTvPwdInputStatus = null;
    target.mImgNumDel = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
