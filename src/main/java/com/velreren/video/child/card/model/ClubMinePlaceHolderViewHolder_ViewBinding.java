/*
 * Binds ClubMinePlaceHolderViewHolder with ButterKnife. The constructor finds and casts the four
 * required views into the holder, and it routes taps on the retry text to onClick through a
 * debounced listener. unbind clears the fields and that listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class ClubMinePlaceHolderViewHolder_ViewBinding implements Unbinder {
  private ClubMinePlaceHolderViewHolder target;

  private View viewRetryText;

  public ClubMinePlaceHolderViewHolder_ViewBinding(final ClubMinePlaceHolderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    // The retry text is both a field and a click target. It is looked up once, cast into the
    // holder, and kept in viewRetryText so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.retry_text, "field 'retry_text' and method 'onClick'");
    target.retry_text = Utils.castView(view, R.id.retry_text, "field 'retry_text'", FontTextView.class);
    viewRetryText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClubMinePlaceHolderViewHolder target = this.target;
    // Only the first unbind succeeds. Target is cleared before the fields, so a repeated call
    // throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_view = null;
    target.empty_text = null;
    target.retry_text = null;
    target.container = null;

    viewRetryText.setOnClickListener(null);
    viewRetryText = null;
  }
}
