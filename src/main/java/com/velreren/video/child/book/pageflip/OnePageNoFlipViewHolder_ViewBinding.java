/*
 * Wires the six views of OnePageNoFlipViewHolder to their layout ids and clears them again. The
 * constructor finds each view by id, casts it to the field type and stores it. Required lookups
 * fail if the id is missing or has another type. unbind drops the target and nulls every field, so
 * the views are no longer held through the holder.
 */
package com.velreren.video.child.book.pageflip;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.book.widget.ZoomImageView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class OnePageNoFlipViewHolder_ViewBinding implements Unbinder {
  private OnePageNoFlipViewHolder target;

  /**
   * Runs from ButterKnife.bind(this, rootView) in the holder's constructor, with rootView as
   * source.
   */
  public OnePageNoFlipViewHolder_ViewBinding(OnePageNoFlipViewHolder target, View source) {
    this.target = target;

    target.pageBg = Utils.findRequiredViewAsType(source, R.id.page_bg, "field 'pageBg'", ZoomImageView.class);
    target.imageFinished = Utils.findRequiredViewAsType(source, R.id.image_finished, "field 'imageFinished'", FrescoImageView.class);
    target.autoScrollTextView = Utils.findRequiredViewAsType(source, R.id.auto_scroll_text, "field 'autoScrollTextView'", AutoVerticalScrollTextView.class);
    target.layoutScrollText = Utils.findRequiredViewAsType(source, R.id.layout_scroll_text, "field 'layoutScrollText'", RelativeLayout.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicator'", FontTextView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OnePageNoFlipViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageBg = null;
    target.imageFinished = null;
    target.autoScrollTextView = null;
    target.layoutScrollText = null;
    target.pageIndicator = null;
    target.layoutPage = null;
  }
}
