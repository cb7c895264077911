/*
 * Connects a CardSub835ViewHolder to four merchandise item views. The constructor attaches a
 * debounced click listener to each view that forwards to target.onClick, then looks up the same
 * four ids as PadMerchItemView and passes them to collectViews for target.merchItemViews. There is
 * no long-click handling here. unbind nulls the collection, then removes each click listener
 * through the binding's own references.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.score.view.PadMerchItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub835ViewHolder_ViewBinding implements Unbinder {
  private CardSub835ViewHolder target;

  /**
   * These four references are the only path unbind has to the clickable views, because the holder
   * keeps them only inside merchItemViews, which is cleared first.
   */
  private View merchItemClickView1;

  private View merchItemClickView2;

  private View merchItemClickView3;

  private View merchItemClickView4;

  public CardSub835ViewHolder_ViewBinding(final CardSub835ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.item_merch_1, "method 'onClick'");
    merchItemClickView1 = view;
    // Debounced clicks from all four items reach the single target.onClick with the tapped view as
    // its argument; a rapid second tap is dropped until the library re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_merch_2, "method 'onClick'");
    merchItemClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_merch_3, "method 'onClick'");
    merchItemClickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.item_merch_4, "method 'onClick'");
    merchItemClickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The array order, item_merch_1 to item_merch_4, fixes the indices 0 to 3 for the collection.
    target.merchItemViews = ViewFinder.collectViews(new PadMerchItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.item_merch_1, "field 'merchItemViews'", PadMerchItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_merch_2, "field 'merchItemViews'", PadMerchItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_merch_3, "field 'merchItemViews'", PadMerchItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.item_merch_4, "field 'merchItemViews'", PadMerchItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub835ViewHolder target = this.target;
    // unbind is single-use; a second call throws here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchItemViews = null;

    // Nulling the click listener drops the anonymous object that captured target, so the view no
    // longer calls into the holder.
    merchItemClickView1.setOnClickListener(null);
    merchItemClickView1 = null;
    merchItemClickView2.setOnClickListener(null);
    merchItemClickView2 = null;
    merchItemClickView3.setOnClickListener(null);
    merchItemClickView3 = null;
    merchItemClickView4.setOnClickListener(null);
    merchItemClickView4 = null;
  }
}
