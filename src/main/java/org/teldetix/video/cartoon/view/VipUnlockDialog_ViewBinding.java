/*
 * Binds VipUnlockDialog's message, image, two buttons and hint image to the layout, and sends
 * clicks on the negative, positive and close views to its onClick. Each button view is looked up
 * once, cast into its field and kept for listener removal. The close view is only kept. unbind
 * clears all five fields, detaches the three listeners and throws if called again.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class VipUnlockDialog_ViewBinding implements Unbinder {
  private VipUnlockDialog target;

  private View closeView;

  private View negativeView;

  private View positiveView;

  public VipUnlockDialog_ViewBinding(final VipUnlockDialog target, View source) {
    this.target = target;

    target.mMessageTxtView = ViewFinder.findRequiredViewAsType(source, R.id.message, "field 'mMessageTxtView'", TextView.class);
    target.mImg = ViewFinder.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, so this view must be a TextView.
    view = ViewFinder.findRequiredView(source, R.id.nagetive, "field 'mNagetiveTxtView' and method 'onClick'");
    target.mNagetiveTxtView = ViewFinder.castView(view, R.id.nagetive, "field 'mNagetiveTxtView'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.positive, "field 'mPositiveTxtView' and method 'onClick'");
    target.mPositiveTxtView = ViewFinder.castView(view, R.id.positive, "field 'mPositiveTxtView'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVipHint = ViewFinder.findRequiredViewAsType(source, R.id.vip_hint, "field 'mVipHint'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VipUnlockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTxtView = null;
    target.mImg = null;
    target.mNagetiveTxtView = null;
    target.mPositiveTxtView = null;
    target.mVipHint = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the dialog from
    // the views.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
