/*
 * Binds FenbeMexLessPhoneDialog's title, content, OK and close views from the given layout, and
 * sends clicks on OK and close to the dialog's onClick through DebouncingOnClickListener. The two
 * clickable views are kept in fields because unbind has to detach their listeners as well as null
 * the dialog's fields.
 */
package org.teldetix.video.cartoon.lock;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class FenbeMexLessPhoneDialog_ViewBinding implements Unbinder {
  private FenbeMexLessPhoneDialog target;

  private View viewOk;

  private View viewClose;

  public FenbeMexLessPhoneDialog_ViewBinding(FenbeMexLessPhoneDialog target, View source) {
    this.target = target;

    View view;
    target.mDialogTitle = ViewFinder.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", FontTextView.class);
    target.mDialogContent = ViewFinder.findRequiredViewAsType(source, R.id.dialog_content, "field 'mDialogContent'", FontTextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_ok, "field 'mDialogOk' and method 'onClick'");
    target.mDialogOk = ViewFinder.castView(view, R.id.btn_ok, "field 'mDialogOk'", FontTextView.class);
    viewOk = view;
    // doClick forwards the clicked view, so onClick tells OK and close apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.pop_close, "field 'mClose' and method 'onClick'");
    target.mClose = ViewFinder.castView(view, R.id.pop_close, "field 'mClose'", ImageView.class);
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
    FenbeMexLessPhoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.mDialogTitle = null;
    target.mDialogContent = null;
    target.mDialogOk = null;
    target.mClose = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the dialog.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
