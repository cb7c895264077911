/*
 * Binds a SmallRedEnvelopeView: the countdown text and the envelope image are stored in its
 * fields, and taps on the image go through a debouncing listener to the view's onClick along with
 * the tapped view. unbind clears both fields and removes that listener, and it may run only once.
 */
package org.teldetix.video.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.EnvelopeCountDownTextView;

import com.velreren.video.child.R;

public class SmallRedEnvelopeView_ViewBinding implements Unbinder {
  private SmallRedEnvelopeView target;

  private View clickedView;

  public SmallRedEnvelopeView_ViewBinding(final SmallRedEnvelopeView target, View source) {
    this.target = target;

    // The field is countDownView, while the description string names count_down_tv; that string is
    // used only in the exception message when the lookup fails.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'count_down_tv'", EnvelopeCountDownTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.red_env_icon, "field 'red_env_icon' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.red_env_icon, "field 'red_env_icon'",
        FrescoImageView.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmallRedEnvelopeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
    target.imageView = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
