/*
 * Binds a CardSub10551ViewHolder to its layout: a container, a clickable video area, a banner
 * image and two album views. The constructor stores the typed views in the holder and sends
 * clicks, plus long clicks for the album views, to the holder's onClick and onLongClick. unbind
 * clears the four holder fields and removes each listener it set, and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub10551ViewHolder_ViewBinding implements Unbinder {
  private CardSub10551ViewHolder target;

  /**
   * Same View as target.playHistoryLayout, kept here so unbind can remove its click listener.
   */
  private View rlVideoView;

  private View albumItemView1;

  private View albumItemView2;

  public CardSub10551ViewHolder_ViewBinding(final CardSub10551ViewHolder target, View source) {
    this.target = target;

    // Lookups run in this order, so if several ids are missing, the exception names the first one
    // reached: here, the container.
    target.itemContainer = Utils.findRequiredViewAsType(source, 2131362499, "field 'card_view'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
    target.playHistoryLayout = Utils.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
    rlVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The banner gets no listener, so unbind only sets its field to null.
    target.bannerView = Utils.findRequiredViewAsType(source, 2131363643, "field 'home_history_ad'", SimpleDraweeView.class);
    // Both album views get click and long-click listeners; the View handed to the holder is what
    // distinguishes them.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumItemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Whatever target.onLongClick returns is passed back unchanged; returning false lets the
    // release also count as a click.
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumItemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // A second lookup of the two album ids, typed as BItemView. The list holds the two
    // listener-carrying views in order, index 0 for 2131362001 and index 1 for 2131362005. It
    // never drops one, because the lookups throw on a miss.
    target.itemViews = Utils.listFilteringNull(new BItemView[]{
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class)
    });
  }
  
  @Override
  public void unbind() {
    CardSub10551ViewHolder target = this.target;
    // Detects a repeated unbind: the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder keeps none of the bound views. Removing the listeners below also ends
    // the anonymous listeners' hold on the holder.
    target.itemContainer = null;
    target.playHistoryLayout = null;
    target.bannerView = null;
    target.itemViews = null;

    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    albumItemView1.setOnClickListener(null);
    albumItemView1.setOnLongClickListener(null);
    albumItemView1 = null;
    albumItemView2.setOnClickListener(null);
    albumItemView2.setOnLongClickListener(null);
    albumItemView2 = null;
  }
}
