/*
 * Connects a CardSub923ViewHolder to a card title, a second-line LinearLayout and four image
 * views. Each image gets a debounced listener that forwards to the holder's onClick. It is then
 * looked up again as a FrescoImageView so the four can be stored, in order, in the holder's
 * imageViews array. unbind nulls the three holder fields and removes the four listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub923ViewHolder_ViewBinding implements Unbinder {

  private CardSub923ViewHolder target;
  private View label1View;
  private View label2View;
  private View label3View;
  private View label4View;

  public CardSub923ViewHolder_ViewBinding(final CardSub923ViewHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // The description text says line2 while the value is stored in moreLayout.
    target.moreLayout = ViewFinder.findRequiredViewAsType(source, R.id.lines_2, "field 'line2'", LinearLayout.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.img1, "method 'onClick'");
    label1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.img2, "method 'onClick'");
    label2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.img3, "method 'onClick'");
    label3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The fourth image is addressed by a literal integer id rather than an R.id name. The same
    // literal appears in the array below, and both must stay equal so that the click binding and
    // the array slot refer to the same view.
    view = ViewFinder.findRequiredView(source, 2131363755, "method 'onClick'");
    label4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Array order is img1, img2, img3, then the literal-id view at index 3, before filterNull.
    target.imageViews = ViewFinder.filterNull(new FrescoImageView[]{ViewFinder.findRequiredViewAsType(source, R.id.img1, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.img2, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.img3, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131363755, "field 'labels'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub923ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.moreLayout = null;
    target.imageViews = null;

    // Listeners are removed last, after the holder's fields are already null.
    label1View.setOnClickListener(null);
    label1View = null;
    label2View.setOnClickListener(null);
    label2View = null;
    label3View.setOnClickListener(null);
    label3View = null;
    label4View.setOnClickListener(null);
    label4View = null;
  }
}
