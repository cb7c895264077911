/*
 * Connects a CardSub921ViewHolder to a card title, a second-row LinearLayout and four VIP
 * merchandise item views. The constructor attaches a debounced click listener to each item that
 * forwards to the holder's onClick. It then looks the same four ids up again as
 * NPhoneVIPMerchItemView to build the holder's merchItemViews array. unbind nulls the three holder
 * fields and removes all four listeners; calling it twice throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.score.view.NPhoneVIPMerchItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub921ViewHolder_ViewBinding implements Unbinder {

  private CardSub921ViewHolder target;
  /**
   * One field per item, used only to remove its listener in unbind.
   */
  private View merchItem1View;
  private View merchItem2View;
  private View merchItem3View;
  private View merchItem4View;

  public CardSub921ViewHolder_ViewBinding(final CardSub921ViewHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // The description text names row2Layout while the value lands in moreLayout; the assignment,
    // not the text, decides the field.
    target.moreLayout = ViewFinder.findRequiredViewAsType(source, R.id.row_2_layout, "field 'row2Layout'", LinearLayout.class);
    View view;
    // Clicks on all four items reach the same onClick, so the holder has to identify the item from
    // the clicked view it receives.
    view = ViewFinder.findRequiredView(source, R.id.vip_merch_item_1, "method 'onClick'");
    merchItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.vip_merch_item_2, "method 'onClick'");
    merchItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.vip_merch_item_3, "method 'onClick'");
    merchItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.vip_merch_item_4, "method 'onClick'");
    merchItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The array literal follows the id order, so before filterNull index 0 is vip_merch_item_1 and
    // index 3 is vip_merch_item_4. Reordering these arguments changes which item each index
    // addresses.
    target.merchItemViews = ViewFinder.filterNull(new NPhoneVIPMerchItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.vip_merch_item_1, "field 'merchItemViews'", NPhoneVIPMerchItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.vip_merch_item_2, "field 'merchItemViews'", NPhoneVIPMerchItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.vip_merch_item_3, "field 'merchItemViews'", NPhoneVIPMerchItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.vip_merch_item_4, "field 'merchItemViews'", NPhoneVIPMerchItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub921ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.moreLayout = null;
    target.merchItemViews = null;

    merchItem1View.setOnClickListener(null);
    merchItem1View = null;
    merchItem2View.setOnClickListener(null);
    merchItem2View = null;
    merchItem3View.setOnClickListener(null);
    merchItem3View = null;
    merchItem4View.setOnClickListener(null);
    merchItem4View = null;
  }
}
