package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import l50.IdRes;

/**
 * Binds VipUnlockDialog's views. The negative, positive and close buttons all call its onClick,
 * which tells them apart by id.
 */
public class VipUnlockDialog_ViewBinding implements Unbinder {
  private VipUnlockDialog target;

  private View closeView;

  private View negativeView;

  private View positiveView;

  public VipUnlockDialog_ViewBinding(final VipUnlockDialog target, View source) {
    this.target = target;

    target.mMessageTxtView = ViewFinder.findRequiredViewAsType(source, IdRes.message, "field 'mMessageTxtView'", TextView.class);
    target.mImg = ViewFinder.findRequiredViewAsType(source, IdRes.img, "field 'mImg'", ImageView.class);
    View view;
    // The negative and positive views are both a field and a click target. One lookup feeds both,
    // and the raw view is kept for unbind.
    view = ViewFinder.findRequiredView(source, IdRes.nagetive, "field 'mNagetiveTxtView' and method 'onClick'");
    target.mNagetiveTxtView = ViewFinder.castView(view, IdRes.nagetive, "field 'mNagetiveTxtView'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, IdRes.positive, "field 'mPositiveTxtView' and method 'onClick'");
    target.mPositiveTxtView = ViewFinder.castView(view, IdRes.positive, "field 'mPositiveTxtView'", TextView.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVipHint = ViewFinder.findRequiredViewAsType(source, IdRes.vip_hint, "field 'mVipHint'", FrescoImageView.class);
    // Close has no field; closeView is its only reference and is needed to remove the listener.
    view = ViewFinder.findRequiredView(source, IdRes.btn_close, "method 'onClick'");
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
    // target is nulled first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTxtView = null;
    target.mImg = null;
    target.mNagetiveTxtView = null;
    target.mPositiveTxtView = null;
    target.mVipHint = null;

    // Listeners are removed so the buttons stop calling into a dialog that has been unbound.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
