/*
 * Connects a CardSub922ViewHolder to a card title and six image views at shop_new_label1 through
 * shop_new_label6. Each image first gets a debounced listener that forwards to the holder's single
 * onClick. Each is then looked up again as a FrescoImageView so all six can be collected, in label
 * order, into the holder's imageViews array. The six listener views stay in this binding so unbind
 * can detach them after it nulls title and imageViews.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub922ViewHolder_ViewBinding implements Unbinder {

  private CardSub922ViewHolder target;
  /**
   * Six listener views, one per label. They are needed because the holder keeps the images only
   * inside an array, and unbind nulls that array before the listeners are removed.
   */
  private View label1View;
  private View label2View;
  private View label3View;
  private View label4View;
  private View label5View;
  private View label6View;

  public CardSub922ViewHolder_ViewBinding(final CardSub922ViewHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    View view;
    // Labels are bound for clicks before the typed array is built. Both steps use the same ids, so
    // a renamed id must change in both places.
    view = ViewFinder.findRequiredView(source, R.id.shop_new_label1, "method 'onClick'");
    label1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.shop_new_label2, "method 'onClick'");
    label2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.shop_new_label3, "method 'onClick'");
    label3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.shop_new_label4, "method 'onClick'");
    label4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.shop_new_label5, "method 'onClick'");
    label5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.shop_new_label6, "method 'onClick'");
    label6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Array order matches the label numbers: before filterNull, label1 sits at index 0 and label6
    // at index 5.
    target.imageViews = ViewFinder.filterNull(new FrescoImageView[]{ViewFinder.findRequiredViewAsType(source, R.id.shop_new_label1, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.shop_new_label2, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.shop_new_label3, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.shop_new_label4, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.shop_new_label5, "field 'labels'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, R.id.shop_new_label6, "field 'labels'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub922ViewHolder target = this.target;
    // target is null only after an earlier unbind, so this guard makes the method single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageViews = null;

    // Each removal drops the listener that captured the holder.
    label1View.setOnClickListener(null);
    label1View = null;
    label2View.setOnClickListener(null);
    label2View = null;
    label3View.setOnClickListener(null);
    label3View = null;
    label4View.setOnClickListener(null);
    label4View = null;
    label5View.setOnClickListener(null);
    label5View = null;
    label6View.setOnClickListener(null);
    label6View = null;
  }
}
