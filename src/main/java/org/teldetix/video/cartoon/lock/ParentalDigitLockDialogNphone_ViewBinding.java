/*
 * Binds ParentalDigitLockDialogNphone's number view, find-phone text, input container, status text
 * and delete image from its layout. Clicks on the close view are routed to the dialog's onClick
 * through DebouncingOnClickListener. The close view is kept only so unbind can remove that
 * listener; unbind also nulls the five fields and can run only once.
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

public class ParentalDigitLockDialogNphone_ViewBinding implements Unbinder {
  private ParentalDigitLockDialogNphone target;

  private View viewClose;

  public ParentalDigitLockDialogNphone_ViewBinding(ParentalDigitLockDialogNphone target,
      View source) {
    this.target = target;

    View view;
    target.mPasswordNumView = ViewFinder.findRequiredViewAsType(source, R.id.password_num_view, "field 'mPasswordNumView'", PassWordNumView.class);
    target.mTvFindPhone = ViewFinder.findRequiredViewAsType(source, R.id.tv_find_phone, "field 'mTvFindPhone'", FontTextView.class);
    // The container is assigned as a plain View, with no type check.
    target.mPwdInputContainer = ViewFinder.findRequiredView(source, R.id.pwd_input_container, "field 'mPwdInputContainer'");
    target.mTvPwdInputStatus = ViewFinder.findRequiredViewAsType(source, R.id.tv_pwd_input_status, "field 'mTvPwdInputStatus'", TextView.class);
    target.mImgNumDel = ViewFinder.findRequiredViewAsType(source, R.id.img_num_del, "field 'mImgNumDel'", ImageView.class);
    // The close view is looked up only for its click handler and is not stored on the dialog.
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
    ParentalDigitLockDialogNphone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordNumView = null;
    target.mTvFindPhone = null;
    target.mPwdInputContainer = null;
    target.mTvPwdInputStatus = null;
    target.mImgNumDel = null;

    // Removing the listener stops further clicks from reaching a dialog whose fields are now null.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
