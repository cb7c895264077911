/*
 * Connects a CardSub10636ViewHolder to the views under its root view. A RelativeLayout and a title
 * view are stored on the holder. Four image views get click and long-click listeners and are
 * collected into imageViews as FrescoImageView, and a fifth view gets only a click listener. Every
 * listener passes the event to the holder's onClick or onLongClick. unbind nulls the holder's
 * three fields and detaches every listener, and it throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10636ViewHolder_ViewBinding implements Unbinder {
  private CardSub10636ViewHolder target;

  /**
   * clickView1 to clickView4 hold the image views with both listeners, in imageViews order.
   * clickView5 holds the view that gets only a click listener.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  /**
   * target is final because the anonymous listeners capture it.
   */
  public CardSub10636ViewHolder_ViewBinding(final CardSub10636ViewHolder target, View source) {
    this.target = target;

    // contentLayout and titleView are looked up with a type and get no listeners, so they appear
    // again only when unbind nulls them.
    target.contentLayout = ViewFinder.findRequiredViewAsType(source, 2131362027, "field 'album_view_rl'", RelativeLayout.class);
    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
    View view;
    // The four ids bound in the next blocks are the ones later collected as FrescoImageView, so
    // these clickable views are image views.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's long-click result is returned as is; returning true stops Android from also
    // delivering a click for the same press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // This fifth view shares onClick with the image views but is not in imageViews and has no
    // long-click listener. The holder tells it apart only by the View argument it receives.
    view = ViewFinder.findRequiredView(source, 2131364214, "method 'onClick'");
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // imageViews index i is the view in clickView(i+1) for i from 0 to 3, because both use the
    // same four ids in the same order.
    target.imageViews = ViewFinder.collectViews(new FrescoImageView[]{ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mFrescoImageViews'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mFrescoImageViews'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub10636ViewHolder target = this.target;
    // A second call throws here instead of failing on the clickView fields, which were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.titleView = null;
    target.imageViews = null;

    // Each of the four image views loses both listeners, since each listener captures the holder.
    clickView1.setOnClickListener(null);
    clickView1.setOnLongClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2.setOnLongClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3.setOnLongClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4.setOnLongClickListener(null);
    clickView4 = null;
    // The fifth view had only a click listener, so only that one is cleared.
    clickView5.setOnClickListener(null);
    clickView5 = null;
  }
}
