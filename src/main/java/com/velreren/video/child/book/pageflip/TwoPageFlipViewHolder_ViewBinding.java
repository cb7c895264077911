/*
 * Connects a TwoPageFlipViewHolder to its views. The constructor looks up each of the holder's ten
 * bound fields by resource id in the given source view, checks the view's type and assigns it.
 * unbind sets them all back to null. The binding keeps the holder only until unbind, which may run
 * once.
 */
package com.velreren.video.child.book.pageflip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.fragment.AutoVerticalScrollTextView;
import com.velreren.video.child.imageloader.FrescoImageView;

public class TwoPageFlipViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private TwoPageFlipViewHolder target;

  public TwoPageFlipViewHolder_ViewBinding(TwoPageFlipViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view has the
    // wrong type. The quoted text names the field in that message.
    target.pageBgLeft = Utils.findRequiredViewAsType(source, R.id.pageBgLeft, "field 'pageBgLeft'", ImageView.class);
    target.autoScrollTextViewLeft = Utils.findRequiredViewAsType(source, R.id.autoScrollTextView_left, "field 'autoScrollTextViewLeft'", AutoVerticalScrollTextView.class);
    target.layoutScrollTextLeft = Utils.findRequiredViewAsType(source, R.id.layoutScrollText_left, "field 'layoutScrollTextLeft'", RelativeLayout.class);
    target.pageBgRight = Utils.findRequiredViewAsType(source, R.id.pageBgRight, "field 'pageBgRight'", ImageView.class);
    target.autoScrollTextViewRight = Utils.findRequiredViewAsType(source, R.id.autoScrollTextView_right, "field 'autoScrollTextViewRight'", AutoVerticalScrollTextView.class);
    target.layoutScrollTextRight = Utils.findRequiredViewAsType(source, R.id.layoutScrollText_right, "field 'layoutScrollTextRight'", RelativeLayout.class);
    target.autoScrollTextViewBottom = Utils.findRequiredViewAsType(source, R.id.autoScrollTextView_bottom, "field 'autoScrollTextViewBottom'", AutoVerticalScrollTextView.class);
    target.layoutScrollTextBottom = Utils.findRequiredViewAsType(source, R.id.layoutScrollText_bottom, "field 'layoutScrollTextBottom'", RelativeLayout.class);
    target.imageFinished = Utils.findRequiredViewAsType(source, R.id.imageFinished, "field 'imageFinished'", FrescoImageView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layoutPage, "field 'layoutPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TwoPageFlipViewHolder target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, including image slots that releaseImages may already have
    // nulled.
    target.pageBgLeft = null;
    target.autoScrollTextViewLeft = null;
    target.layoutScrollTextLeft = null;
    target.pageBgRight = null;
    target.autoScrollTextViewRight = null;
    target.layoutScrollTextRight = null;
    target.autoScrollTextViewBottom = null;
    target.layoutScrollTextBottom = null;
    target.imageFinished = null;
    target.layoutPage = null;
  }
}
