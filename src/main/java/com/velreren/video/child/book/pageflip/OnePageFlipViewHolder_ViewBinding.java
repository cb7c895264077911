/*
 * Fills the five @BindView fields of OnePageFlipViewHolder from the inflated page view and clears
 * them on unbind; it sets no listeners.
 */
package com.velreren.video.child.book.pageflip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.imageloader.FrescoImageView;

public class OnePageFlipViewHolder_ViewBinding implements Unbinder {
  private OnePageFlipViewHolder target;

  /**
   * Each id must exist in the layout with the declared type, or construction throws and leaves the
   * fields assigned before the failure in place.
   */
  public OnePageFlipViewHolder_ViewBinding(OnePageFlipViewHolder target, View source) {
    this.target = target;

    target.pageBg = Utils.findRequiredViewAsType(source, R.id.pageBg, "field 'pageBg'", ImageView.class);
    target.autoScrollTextView = Utils.findRequiredViewAsType(source, R.id.autoScrollText, "field 'autoScrollTextView'", AutoVerticalScrollTextView.class);
    target.layoutScrollText = Utils.findRequiredViewAsType(source, R.id.layout_scrollText, "field 'layoutScrollText'", RelativeLayout.class);
    target.imageFinished = Utils.findRequiredViewAsType(source, R.id.image_finished, "field 'imageFinished'", FrescoImageView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The first unbind nulls target and the five fields; any later call throws
    // IllegalStateException.
    OnePageFlipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageBg = null;
    target.autoScrollTextView = null;
    target.layoutScrollText = null;
    target.imageFinished = null;
    target.layoutPage = null;
  }
}
