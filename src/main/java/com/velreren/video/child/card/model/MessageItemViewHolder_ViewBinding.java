/*
 * Binds a message list row's icon, title, content, time and unread text views into the holder, and
 * makes the row's root view clickable. Debounced clicks on the root view call the holder's
 * onClick. unbind clears the five holder fields and detaches the root view's listener, and it
 * throws if the binding was already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageItemViewHolder_ViewBinding implements Unbinder {
  private MessageItemViewHolder target;

  private View viewRootView;

  public MessageItemViewHolder_ViewBinding(final MessageItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.iconView = ViewFinder.findRequiredViewAsType(source, 2131361846, "field 'account_img'", FrescoImageView.class);
    target.titleText = ViewFinder.findRequiredViewAsType(source, 2131361852, "field 'account_type'", TextView.class);
    target.contentText = ViewFinder.findRequiredViewAsType(source, 2131361851, "field 'account_msg'", TextView.class);
    target.timeText = ViewFinder.findRequiredViewAsType(source, 2131361879, "field 'action_time'", TextView.class);
    target.unreadText = ViewFinder.findRequiredViewAsType(source, 2131364766, "field 'message_red_dot'", TextView.class);
    // The root view is bound only for its click method and never stored in a holder field, so
    // viewRootView is the sole reference unbind has for removing the listener, and the cast step
    // used for the other clickable views is skipped.
    view = ViewFinder.findRequiredView(source, R.id.root_view, "method 'onClick'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleText = null;
    target.contentText = null;
    target.timeText = null;
    target.unreadText = null;

    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
