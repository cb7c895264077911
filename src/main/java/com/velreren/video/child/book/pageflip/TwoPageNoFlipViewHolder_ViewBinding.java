/*
 * Connects a TwoPageNoFlipViewHolder to its views. The constructor finds each of the holder's
 * eleven bound fields by resource id inside the source view, checks its type and assigns it, and
 * unbind clears them all. The layoutPage field is read from the layoutPage_noflip id, not from
 * layoutPage.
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

public class TwoPageNoFlipViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private TwoPageNoFlipViewHolder target;

  public TwoPageNoFlipViewHolder_ViewBinding(TwoPageNoFlipViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // the message. The two image slots must be ZoomImageView views.
    target.pageBgLeft = Utils.findRequiredViewAsType(source, R.id.pageBgLeft, "field 'pageBgLeft'", ZoomImageView.class);
    target.pageBgRight = Utils.findRequiredViewAsType(source, R.id.pageBgRight, "field 'pageBgRight'", ZoomImageView.class);
    target.imageFinished = Utils.findRequiredViewAsType(source, R.id.imageFinished, "field 'imageFinished'", FrescoImageView.class);
    target.autoScrollTextViewLeft = Utils.findRequiredViewAsType(source, R.id.autoScrollTextView_left, "field 'autoScrollTextViewLeft'", AutoVerticalScrollTextView.class);
    target.autoScrollTextViewRight = Utils.findRequiredViewAsType(source, R.id.autoScrollTextView_right, "field 'autoScrollTextViewRight'", AutoVerticalScrollTextView.class);
    target.autoScrollTextViewBottom = Utils.findRequiredViewAsType(source, R.id.autoScrollTextView_bottom, "field 'autoScrollTextViewBottom'", AutoVerticalScrollTextView.class);
    target.layoutScrollTextLeft = Utils.findRequiredViewAsType(source, R.id.layoutScrollText_left, "field 'layoutScrollTextLeft'", RelativeLayout.class);
    target.layoutScrollTextRight = Utils.findRequiredViewAsType(source, R.id.layoutScrollText_right, "field 'layoutScrollTextRight'", RelativeLayout.class);
    target.layoutScrollTextBottom = Utils.findRequiredViewAsType(source, R.id.layoutScrollText_bottom, "field 'layoutScrollTextBottom'", RelativeLayout.class);
    // The page indicator is required too, so the layout must contain it even when page numbers are
    // not shown.
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", FontTextView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layoutPage_noflip, "field 'layoutPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TwoPageNoFlipViewHolder target = this.target;
    // Unbinding twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the holder's view references, including fields that releaseImages may already have
    // set to null.
    target.pageBgLeft = null;
    target.pageBgRight = null;
    target.imageFinished = null;
    target.autoScrollTextViewLeft = null;
    target.autoScrollTextViewRight = null;
    target.autoScrollTextViewBottom = null;
    target.layoutScrollTextLeft = null;
    target.layoutScrollTextRight = null;
    target.layoutScrollTextBottom = null;
    target.pageIndicator = null;
    target.layoutPage = null;
  }
}
