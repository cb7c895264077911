/*
 * Binds TagModelViewHolder's name, check mark and row views, and routes clicks on the row to a
 * listener built from this binding and the holder. unbind clears the fields and the listener and
 * rejects a second call.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class TagModelViewHolder_ViewBinding implements Unbinder {
  private TagModelViewHolder target;

  /**
   * Kept so that unbind can detach the row's listener.
   */
  private View tagItemClickView;

  @UiThread
  public TagModelViewHolder_ViewBinding(final TagModelViewHolder target, View source) {
    this.target = target;

    View view;
    target.tv_tag_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tv_tag_name'", FontTextView.class);
    target.iv_tag_check = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_tag_check, "field 'iv_tag_check'", ImageView.class);
    // The row serves as both the tag_item field and the click target. castView checks that it is a
    // RelativeLayout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tag_item, "field 'tag_item' and method 'onClick'");
    target.tag_item = butterknife.internal.Utils.castView(view, R.id.tag_item, "field 'tag_item'", RelativeLayout.class);
    tagItemClickView = view;
    view.setOnClickListener(new TagModelItemClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    TagModelViewHolder target = this.target;
    // Throws on a repeat call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tag_name = null;
    target.iv_tag_check = null;
    target.tag_item = null;

    tagItemClickView.setOnClickListener(null);
    tagItemClickView = null;
  }
}
