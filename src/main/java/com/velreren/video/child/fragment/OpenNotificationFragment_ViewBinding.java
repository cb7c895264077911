/*
 * Assigns OpenNotificationFragment's title and content views, and routes taps on tv_title_left,
 * which has no field of its own, to the fragment's onClick. unbind() may run once: it nulls the
 * two fields and detaches the back listener, and a second call throws IllegalStateException.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class OpenNotificationFragment_ViewBinding implements Unbinder {
  private OpenNotificationFragment target;

  /**
   * The only reference kept to the back view, needed so unbind() can detach its listener.
   */
  private View viewTitleLeft;

  public OpenNotificationFragment_ViewBinding(final OpenNotificationFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTitle'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // This lookup is required even without a field, so construction throws if the layout lacks
    // tv_title_left.
    view = Utils.findRequiredView(source, R.id.tv_title_left, "method 'onClick'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.rl_content = null;

    // The listener is removed because it still holds the fragment through the captured constructor
    // parameter.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
