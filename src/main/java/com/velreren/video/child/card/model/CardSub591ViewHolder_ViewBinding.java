/*
 * Fills a CardSub591ViewHolder with two panels, three text views and two image views, all found by
 * id under source. Taps on the two image views go to the holder's single onClick. Each image view
 * is bound twice: once as a plain view that carries its listener, and once, typed as
 * FrescoImageView, in the imageViews list. unbind clears all of it, once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub591ViewHolder_ViewBinding implements Unbinder {
  private CardSub591ViewHolder target;

  /**
   * clickView1 and clickView2 keep the two image views only so that unbind can remove their
   * listeners.
   */
  private View clickView1;

  private View clickView2;

  public CardSub591ViewHolder_ViewBinding(final CardSub591ViewHolder target, View source) {
    this.target = target;

    target.leftPanel = Utils.findRequiredViewAsType(source, 2131366208, "field 'rl_card_591'", RelativeLayout.class);
    target.rightPanel = Utils.findRequiredViewAsType(source, 2131366192, "field 'rl_albums'", RelativeLayout.class);
    target.weekLabel = Utils.findRequiredViewAsType(source, 2131364695, "field 'mask_title'", TextView.class);
    target.firstTitle = Utils.findRequiredViewAsType(source, 2131367330, "field 'tv_commodity1'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, 2131367331, "field 'tv_commodity2'", TextView.class);
    View view;
    // Both listeners call the same onClick, so the holder can tell the two images apart only
    // through the view passed in.
    view = Utils.findRequiredView(source, 2131363629, "method 'onClick'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363630, "method 'onClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list follows the same order as the listeners: index 0 is the view held in clickView1 and
    // index 1 the one in clickView2. Both lookups throw rather than return null, so the list
    // always has two entries.
    target.imageViews = Utils.listFilteringNull(new FrescoImageView[] { Utils.findRequiredViewAsType(source, 2131363629, "field 'mFrescoImageViews'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131363630, "field 'mFrescoImageViews'", FrescoImageView.class) });
  }

  @Override

  public void unbind() {
    CardSub591ViewHolder cardSub591ViewHolder = this.target;
    if (cardSub591ViewHolder != null) {
      this.target = null;
      cardSub591ViewHolder.leftPanel = null;
      cardSub591ViewHolder.rightPanel = null;
      cardSub591ViewHolder.weekLabel = null;
      cardSub591ViewHolder.firstTitle = null;
      cardSub591ViewHolder.secondTitle = null;
      cardSub591ViewHolder.imageViews = null;
      // The holder's fields are already null by this point, so the listeners are reached through
      // this binding's own references.
      this.clickView1.setOnClickListener(null);
      this.clickView1 = null;
      this.clickView2.setOnClickListener(null);
      this.clickView2 = null;
      return;
    } 
    // A second unbind finds target null and ends here.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
