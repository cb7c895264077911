/*
 * Binds a message detail row: an account icon, a message image, a notice layout, time and content
 * text, plus a clickable area layout. Clicks on the click area are debounced and passed to the
 * holder's onClick, and that view is also saved in viewClickArea. unbind clears the six holder
 * fields, then removes the listener through the saved view, and it throws if the binding was
 * already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageDetailItemViewHolder_ViewBinding implements Unbinder {
  private MessageDetailItemViewHolder target;

  private View viewClickArea;

  public MessageDetailItemViewHolder_ViewBinding(final MessageDetailItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The five display views are bound first with no listeners; only click_area, bound last,
    // responds to clicks.
    target.iconView = ViewFinder.findRequiredViewAsType(source, 2131361846, "field 'account_img'", FrescoImageView.class);
    target.imageView = ViewFinder.findRequiredViewAsType(source, 2131364828, "field 'msg_img'", FrescoImageView.class);
    target.noticeLayout = ViewFinder.findRequiredViewAsType(source, 2131364832, "field 'msg_tips'", LinearLayout.class);
    target.timeText = ViewFinder.findRequiredViewAsType(source, 2131364831, "field 'msg_time'", TextView.class);
    target.contentText = ViewFinder.findRequiredViewAsType(source, 2131364825, "field 'msg_detail'", FontTextView.class);
    // The string names both the field and the onClick method; the uncast view feeds the listener,
    // and the cast LinearLayout goes to clickLayout.
    view = ViewFinder.findRequiredView(source, R.id.click_area, "field 'click_area' and method 'onClick'");
    target.clickLayout = ViewFinder.castView(view, R.id.click_area, "field 'click_area'", LinearLayout.class);
    viewClickArea = view;
    // The listener captures the final target, which keeps the holder reachable from the click area
    // until unbind runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.imageView = null;
    target.noticeLayout = null;
    target.timeText = null;
    target.contentText = null;
    target.clickLayout = null;

    // Uses the saved view because target.clickLayout was nulled just above.
    viewClickArea.setOnClickListener(null);
    viewClickArea = null;
  }
}
