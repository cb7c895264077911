package org.teldetix.video.cartoon.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

/**
 * Binds SimpleCommonDialog's views; both buttons go to its onClick, which tells them apart by id.
 */
public class SimpleCommonDialog_ViewBinding implements Unbinder {
  private SimpleCommonDialog target;

  private View negativeView;

  private View positiveView;

  public SimpleCommonDialog_ViewBinding(final SimpleCommonDialog target, View source) {
    this.target = target;

    View _field;
    target.mImg = ViewFinder.findRequiredViewAsType(source, R.id.dialog_icon, "field 'mImg'", ImageView.class);
    target.mMessageTxtView = ViewFinder.findRequiredViewAsType(source, R.id.dialog_message, "field 'mMessageTxtView'", TextView.class);
    _field = ViewFinder.findRequiredView(source, R.id.dialog_negative, "field 'mNagetiveTxtView' and method 'onClick'");
    target.mNagetiveTxtView = ViewFinder.castView(_field, R.id.dialog_negative, "field 'mNagetiveTxtView'", TextView.class);
    negativeView = _field;
    _field.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    _field = ViewFinder.findRequiredView(source, R.id.dialog_positive_txt, "field 'mPositiveTxtView' and method 'onClick'");
    target.mPositiveTxtView = ViewFinder.castView(_field, R.id.dialog_positive_txt, "field 'mPositiveTxtView'", TextView.class);
    positiveView = _field;
    _field.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SimpleCommonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mMessageTxtView = null;
    target.mNagetiveTxtView = null;
    target.mPositiveTxtView = null;

    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
